/*
 * Converts a word-click OCR response into WordClickData. The body is read as UTF-8 JSON, its code
 * is stored, and only when the code is 0 is the "data" string decrypted and parsed as a second
 * JSON object holding req_id and responses. The parse methods descend from responses to text
 * annotations, then to bounding polygons, word infos and vertices, each building a fresh bean.
 * JSONExceptions from nested arrays propagate up to convertInternal, which catches every exception
 * and returns whatever was filled so far.
 */
package camera.translate.parser;

import security.crypto.CipherUtils;
import data.convert.ResponseConverter;
import com.evrovan.translator.cameratranslate.data.bean.BoundingPoly;
import com.evrovan.translator.cameratranslate.data.bean.TextAnnotation;
import com.evrovan.translator.cameratranslate.data.bean.Vertice;
import com.evrovan.translator.cameratranslate.data.bean.WordClickData;
import com.evrovan.translator.cameratranslate.data.bean.WordClickResponse;
import com.evrovan.translator.cameratranslate.data.bean.WordInfo;
import com.evrovan.translator.cameratranslate.data.bean.WordsData;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.Charsets;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WordClickDataConverter extends ResponseConverter<WordClickData> {
    /**
     * Never returns null: null bytes give an empty WordClickData, and a failure after the code is
     * stored leaves that code with partial or missing word data.
     */
    @Override
    @NotNull
    public WordClickData convertInternal(@Nullable byte[] bytes) {
        WordClickData baseResponse = new WordClickData();
        if (bytes != null) {
            String jsonString = new String(bytes,Charsets.UTF_8);
            JSONObject jsonRet = null;
            try {
               jsonRet =  new JSONObject(jsonString);
                // A missing or non-numeric code becomes -1, so the payload is decrypted only on an
                // explicit 0.
                baseResponse.setCode(jsonRet.optInt("code", -1));
                if (baseResponse.getCode() == 0) {
                    // "data" is encrypted and holds the actual JSON payload
                    String decryptedData = CipherUtils.decryptString("YOUR_DECRYPT_KEY", jsonRet.optString("data"));
                    // jsonRet is replaced by the decrypted object, so req_id and responses are
                    // read from the payload, not the outer envelope.
                    jsonRet = new JSONObject(decryptedData);
                    // WordsData的解析
                    WordsData wordsData = baseResponse.getWordsDataRep();
                    String reqIdStr = jsonRet.optString("req_id");
                    if (reqIdStr == null) reqIdStr = "";
                    wordsData.setReq_id(reqIdStr);
                    JSONArray responseArray = jsonRet.optJSONArray("responses");
                    if (responseArray != null) {
                        // Without a "responses" array, setResponses is not called.
                        baseResponse.getWordsDataRep().setResponses(parseWordClickResponses(responseArray));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return baseResponse;
    }


    /**
     * Direction defaults to 0 when absent; text_annotations is parsed only if it is an array,
     * otherwise the annotations are never set.
     */
    public final WordClickResponse parseWordClickResponse(JSONObject jsonObject) throws JSONException {
        WordClickResponse wordClickResponse = new WordClickResponse();
        wordClickResponse.setDirection(jsonObject.optInt("direction", 0));
        JSONArray textAnnotationArray = jsonObject.optJSONArray("text_annotations");
        if (textAnnotationArray != null) {
            List<TextAnnotation> textAnnotationsList = parseTextAnnotations(textAnnotationArray);
            wordClickResponse.setText_annotations(textAnnotationsList);
        }
        return wordClickResponse;

    }

    /**
     * Keeps the array order; getJSONObject throws on an element that is not an object, which
     * abandons the whole list.
     */
    public final List<WordClickResponse> parseWordClickResponses(JSONArray jsonArray) throws JSONException {
        List<WordClickResponse> responses = new ArrayList<>();

        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject responseObject = jsonArray.getJSONObject(i);
            if (responseObject != null) {
                WordClickResponse response = parseWordClickResponse(responseObject);
                responses.add(response);
            }
        }

        return responses;
    }


    /**
     * A missing score becomes NaN from optDouble and a missing description an empty string;
     * bounding_poly and word_infos are set only when present with the right JSON type.
     */
    public final TextAnnotation parseTextAnnotation(JSONObject jsonObject) throws JSONException {
        TextAnnotation textAnnotation = new TextAnnotation();

        textAnnotation.setScore(jsonObject.optDouble("score"));

        String description = jsonObject.optString("description");
        textAnnotation.setDescription(description);

        JSONObject boundingPolyObject = jsonObject.optJSONObject("bounding_poly");
        if (boundingPolyObject != null) {
            BoundingPoly boundingPoly = parseBoundingPoly(boundingPolyObject);
            textAnnotation.setBounding_poly(boundingPoly);
        }

        JSONArray wordInfosArray = jsonObject.optJSONArray("word_infos");
        if (wordInfosArray != null) {
            List<WordInfo> wordInfos = parseWordInfos(wordInfosArray);
            textAnnotation.setWord_infos(wordInfos);
        }

        return textAnnotation;
    }

// Convert a JSONArray to a List<TextAnnotation>

    public final List<TextAnnotation> parseTextAnnotations(JSONArray jsonArray) throws JSONException {
        // Same pattern as parseWordClickResponses: order kept, and one non-object element throws
        // and aborts the list.
        List<TextAnnotation> textAnnotations = new ArrayList<>();

        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject != null) {
                TextAnnotation textAnnotation = parseTextAnnotation(jsonObject);
                textAnnotations.add(textAnnotation);
            }
        }

        return textAnnotations;
    }

    /**
     * Always sets a vertices list, empty rather than null when the key is missing, so callers can
     * iterate it directly.
     */
    public final BoundingPoly parseBoundingPoly(JSONObject jsonObject) throws JSONException {
        BoundingPoly boundingPoly = new BoundingPoly();

        JSONArray verticesArray = jsonObject.optJSONArray("vertices");
        List<Vertice> vertices = verticesArray != null ? parseVertices(verticesArray) : new ArrayList<>();
        boundingPoly.setVertices(vertices);

        return boundingPoly;
    }

    /**
     * Missing or non-numeric x or y becomes 0, so a broken vertex lands at the origin instead of
     * failing.
     */
    public final Vertice parseVertice(JSONObject jsonObject) {
        Vertice vertice = new Vertice();

        vertice.setX(jsonObject.optInt("x"));
        vertice.setY(jsonObject.optInt("y"));

        return vertice;
    }

    /**
     * For example, [{"x":1,"y":2},{"x":5}] yields vertices (1,2) and (5,0).
     */
    public final List<Vertice> parseVertices(JSONArray jsonArray) throws JSONException {
        List<Vertice> vertices = new ArrayList();

        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject != null) {
                Vertice vertice = parseVertice(jsonObject);
                vertices.add(vertice);
            }
        }

        return vertices;
    }

    /**
     * word defaults to an empty string; bounding_poly is left unset when absent, unlike the
     * always-present vertices inside a parsed polygon.
     */
    public final WordInfo parseWordInfo(JSONObject jsonObject) throws JSONException {
        WordInfo wordInfo = new WordInfo();

        String word = jsonObject.optString("word");
        wordInfo.setWord(word);

        JSONObject boundingPolyObject = jsonObject.optJSONObject("bounding_poly");
        if (boundingPolyObject != null) {
            BoundingPoly boundingPoly = parseBoundingPoly(boundingPolyObject);
            wordInfo.setBounding_poly(boundingPoly);
        }

        return wordInfo;
    }

// Convert a JSONArray to a List<WordInfo>

    public final List<WordInfo> parseWordInfos(JSONArray jsonArray) throws JSONException {
        // Element order matches the word_infos array; a non-object element throws JSONException up
        // through parseTextAnnotation.
        List<WordInfo> wordInfos = new ArrayList<>();

        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject != null) {
                WordInfo wordInfo = parseWordInfo(jsonObject);
                wordInfos.add(wordInfo);
            }
        }

        return wordInfos;
    }


}
