/*
 * Maps the service's JSON reply onto an OcrResponse and keeps the raw body alongside the parsed
 * fields. Missing keys take the opt defaults, "" for strings and 0 for numbers. Malformed JSON
 * prints the stack trace and returns null, which the bitmap path reports as error 5.
 */
package app.ocr.online.net;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    @Nullable
    public OcrResponse parse(String responseBody) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            OcrResponse response = new OcrResponse();
            response.setJson(responseBody);
            response.setDirection(jsonObject.optInt("direction"));
            response.setFrom(jsonObject.optString("from"));
            response.setTo(jsonObject.optString("to"));
            response.setPicture(jsonObject.optString("pic"));
            response.setId(jsonObject.optString("id"));
            // A missing success key parses as 0, which is then treated as a failed recognition.
            response.setSuccess(jsonObject.optInt("success"));
            // Without a result array, the lines stay null and collectTexts returns empty lists.
            JSONArray lines = jsonObject.optJSONArray("result");
            if (lines != null) {
                List<OcrResponse.ResponseLine> lineList = new ArrayList<>();
                for (int i = 0; i < lines.length(); i++) {
                    // Each element of result must be a JSON object; otherwise lineRoot is null and
                    // the next line throws NullPointerException, which the JSONException catch
                    // does not handle.
                    JSONObject lineRoot = lines.optJSONObject(i);
                    OcrResponse.ResponseLine responseLine = new OcrResponse.ResponseLine();
                    responseLine.setContent(lineRoot.optString("content"));
                    responseLine.setTextHeight(lineRoot.optInt("text_height"));
                    responseLine.setTransContent(lineRoot.optString("trans_content"));
                    JSONArray pointArray = lineRoot.optJSONArray("frame");
                    if (pointArray != null) {
                        List<String> pointList = new ArrayList<>(4);
                        for (int j = 0; j < pointArray.length(); j++) {
                            // Each frame element is kept as its string form, so a value like
                            // "12,40" stays in the "x,y" form that OcrLayout.parsePoints reads.
                            pointList.add(String.valueOf(pointArray.opt(j)));
                        }
                        responseLine.setFrame(pointList);
                    }
                    lineList.add(responseLine);
                }
                response.setLines(lineList);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
