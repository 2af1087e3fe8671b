/*
 * Exercises DocumentListConverter on two paths: parseDocument copies the fields of one JSON record
 * into a DocumentInfo, and convertInternal turns a raw UTF-8 response body into a
 * DocumentListResponse.
 */
package app.doclist.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;

@RunWith(RobolectricTestRunner.class)
public class DocumentListConverterTest {

    @Test
    public void readsOneDocumentRecord() throws Exception {
        JSONObject item = new JSONObject("{\"fileId\":\"id7\",\"fileName\":\"report.docx\",\"statusCode\":3,\"percentage\":100}");
        DocumentInfo info = new DocumentListConverter().parseDocument(item);

        assertEquals("id7", info.getFileId());
        assertEquals("report.docx", info.getFileName());
        assertEquals(3, info.getStatusCode());
        assertEquals(100, info.getPercentage());
    }

    @Test
    public void anErrorCodeGivesAnEmptyPage() {
        // The non-zero code comes with a "data" value that is not a page, yet the response must
        // still keep the code and carry an empty item list, since getItems is read without a null
        // check.
        byte[] body = "{\"code\":2,\"message\":\"not logged in\",\"data\":\"x\"}".getBytes(Charset.forName("UTF-8"));
        DocumentListResponse response = new DocumentListConverter().convertInternal(body);

        assertEquals(2, response.getCode());
        assertTrue(response.getData().getItems().isEmpty());
    }
}
