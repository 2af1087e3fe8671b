/*
 * Turns an OCR service JSON response into an OcrLayout and a list of BackgroundBean objects, which
 * callers read through the getters after parse. parse builds a new layout and copies the top-level
 * fields, then fills the backgrounds and the result lines. Null input does nothing. Input that is
 * not a JSON object is logged and leaves both fields as they were.
 */
package app.graphic.ocr;

import java.util.ArrayList;
import java.util.List;

import app.ocr.online.model.OcrLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OcrResponseParser {
    /**
     * The list stays null until a response carries a non-empty backgrounds array. A later parse
     * without one keeps the previous list.
     */
    public List<BackgroundBean> backgrounds;

    public OcrLayout result;

    public OcrResponseParser() {
    }

    public List<BackgroundBean> getBackgrounds() {
        return backgrounds;
    }

    public OcrLayout getResult() {
        return result;
    }

    public void parse(String json) {
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                result = new OcrLayout();
                //json2object
                result.setNoteB(jsonObject.optString("ocr_time", String.valueOf(System.currentTimeMillis())));
                result.setNoteA(jsonObject.optString("from"));
                result.setAngle(jsonObject.optInt("direction"));
                result.setLayoutType(jsonObject.optInt("success"));
                parseBackgrounds(jsonObject);

                parseResults(jsonObject, result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Leaves backgrounds untouched when the array is missing or empty. An entry that isn't an
     * object or has no frame array is skipped, and the rest still parse.
     */
    public final void parseBackgrounds(JSONObject jsonObject) {
        JSONArray backgroundJsons = jsonObject.optJSONArray("backgrounds");
        if (backgroundJsons != null && backgroundJsons.length() > 0) {
            // A new list is created on each parse that has backgrounds, so entries from an earlier
            // response are dropped.
            backgrounds = new ArrayList<>(backgroundJsons.length());
            for (int i = 0; i < backgroundJsons.length(); i++) {

                try {
                    JSONObject item = backgroundJsons.getJSONObject(i);
                    BackgroundBean bgBean = new BackgroundBean();
                    bgBean.setBackground(item.optString("background"));
                    JSONArray frames = item.optJSONArray("frame");
                    if (frames != null) {
                        List<String> frame = new ArrayList<>(4);
                        for (int j = 0; j < frames.length(); j++) {
                            frame.add(frames.optString(j));
                        }
                        bgBean.setFrame(frame);
                        // Points are computed here so that BackgroundBean.getMatrix has them
                        // later. Each frame string must be "x,y" integers, because only
                        // JSONException is caught in this path.
                        bgBean.computePoints();
                        backgrounds.add(bgBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Every element of the result array becomes an OcrLine, with or without a frame. Lines are set
     * on the layout only when the array exists.
     */
    public final void parseResults(JSONObject jsonObject, OcrLayout result) {
        JSONArray resultArrays = jsonObject.optJSONArray("result");
        if (resultArrays != null) {
            List<OcrLayout.OcrLine> ocrList = new ArrayList<>();
            for (int i = 0; i < resultArrays.length(); i++) {
                OcrLayout.OcrLine line = new OcrLayout.OcrLine();
                JSONObject json = resultArrays.optJSONObject(i);
                line.setText(json.optString("content"));
                line.setTranslation(json.optString("trans_content"));
                // is_center_layout is stored through setVisible, and TranslatedLineInfo later
                // reads it back as the keep flag.
                line.setVisible(json.optBoolean("is_center_layout"));
                // text_height is stored through setStatus, and TranslatedLineInfo reads it back as
                // its font height.
                line.setStatus(json.optInt("text_height"));
                // The default "0,0,0" uses the comma-separated form that
                // TranslatedLineInfo.parseColor splits, so a missing colour becomes black there.
                line.setLanguage(json.optString("color","0,0,0"));
                line.setDebugInfo(json.optString("prob","1"));
                JSONArray json_frame = json.optJSONArray("frame");
                if (json_frame != null) {
                    List<String> frame = new ArrayList<>(4);
                    for (int j = 0; j < json_frame.length(); j++) {
                        frame.add(json_frame.optString(j));
                    }
                    // TranslatedLineInfo.parseCoordinates later turns these strings into the eight
                    // corner coordinates.
                    line.setPoints(frame);
                }
                ocrList.add(line);
            }
            result.setLines(ocrList);
        }
    }


}
