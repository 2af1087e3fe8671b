/*
 * Builds a TranslateResult from the translation service's JSON: top-level status fields first,
 * then, unless success is 0, one TranslatedLine per entry of the "result" array. Each line gets
 * its text, optional dish-name data with image and thumbnail URLs, and a four-point frame parsed
 * from "x,y" strings. Lines whose frame is missing, not four entries long or unparseable are
 * dropped. Invalid JSON only prints the stack trace and returns the defaults.
 */
package camera.translate.parser;

import android.graphics.Point;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import camera.translate.model.TranslateResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateResultParser {

    /**
     * Returns the partly filled result on JSONException, so success reads -999 when the body
     * itself is not JSON.
     */
    @Nullable
    public TranslateResult parse(String jsonString) {
        TranslateResult result = new TranslateResult();
        try {
            JSONObject jsonRet = new JSONObject(jsonString);

            result.setDirection(jsonRet.optInt("direction"));
            result.setFrom(jsonRet.optString("from"));
            result.setTo(jsonRet.optString("to"));
            result.setPic(jsonRet.optString("pic"));
            result.setId(jsonRet.optString("id"));
            // -999 matches the field's default, keeping a missing key distinct from an explicit 0.
            result.setSuccess(jsonRet.optInt("success", -999));
            result.setErrCode(jsonRet.optInt("err_code"));

            // success 0 means no lines are read and getResult stays null.
            if (result.getSuccess() == 0) {
                return result;
            }

            JSONArray transResults = jsonRet.optJSONArray("result");
            if (transResults != null) {    // 有行
                List<TranslateResult.TranslatedLine> lines = new ArrayList<>();
                for (int i = 0; i < transResults.length(); i ++) {
                    JSONObject jsonR = transResults.optJSONObject(i);
                    TranslateResult.TranslatedLine line = new TranslateResult.TranslatedLine();
                    line.setContent(jsonR.optString("content"));
                    line.setTextHeight(jsonR.optInt("text_height"));
                    line.setTransContent(jsonR.optString("trans_content"));
                    line.setFrom(jsonR.optString("from"));
                    line.setTo(jsonR.optString("to"));

                    JSONArray jsonframes = jsonR.optJSONArray("frame");

                    if (jsonR.optBoolean("dish_flag", false)) {  // 是菜名
                        line.setCleanDishName(jsonR.optString("clean_dish_name"));
                        line.setCleanDishTran(jsonR.optString("clean_dish_tran"));

                        JSONArray jsondishUrls = jsonR.optJSONArray("dish_urls");

                        if (jsondishUrls != null && jsondishUrls.length() > 0) { // 有dish_urls字段
                            // DISH_URL_NUM is only the initial capacity, not a limit; non-string
                            // elements are stored via String.valueOf.
                            ArrayList<String> dishUrls = new ArrayList<>(DISH_URL_NUM);
                            for (int j = 0; j < jsondishUrls.length(); j ++) { // dish_urls里的图片全部放到dishUrls中
                                dishUrls.add(String.valueOf(jsondishUrls.opt(j)));
                            }

                            line.setDishFlag(true);
                            line.setDishUrls(dishUrls);

                            // parse缩略图数组
                            JSONArray jsonThumbnails = jsonR.optJSONArray("thumbnail_urls");
                            ArrayList<String> thumbnailUrls = new ArrayList<>(THUMBNAIL_NUM);
                            if (jsonThumbnails != null && jsonThumbnails.length() > 0) {
                                for (int k = 0; k < jsonThumbnails.length(); k ++) {
                                    thumbnailUrls.add(String.valueOf(jsonThumbnails.opt(k)));
                                }
                            } else {    // 没有缩略图返回则直接使用第一张原图
                                thumbnailUrls.add(dishUrls.get(0));
                            }
                            line.setThumbnailUrls(thumbnailUrls);
                        } else {    // 不是菜名
                            line.setDishFlag(false);
                        }
                    } else {    // 不是菜名
                        line.setDishFlag(false);
                    }

                    // parse四点Frame
                    if (jsonframes != null && jsonframes.length() == 4) {
                        try {
                            ArrayList<Point> framePoints = new ArrayList<>(4);

                            for (int j = 0; j < jsonframes.length(); j ++) {
                                // A non-string entry throws ClassCastException and "10, 20" with a
                                // space fails parseInt; both are caught below and drop the line.
                                // Example: "10,20" becomes Point(10, 20).
                                String coordinates = (String) jsonframes.opt(j);
                                String[] coordy = coordinates.split(",");
                                int x = Integer.parseInt(coordy[0]);
                                int y = Integer.parseInt(coordy[1]);
                                framePoints.add(new Point(x, y));
                            }
                            line.setFrame(framePoints);
                            lines.add(line);
                        } catch (Exception e) {  // parse过程有异常则跳过本line
                            continue;
                        }
                    }
                }
                result.setResult(lines);
            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Initial list capacities only, not limits on how many URLs are kept.
     */
    private static final int DISH_URL_NUM = 10;
    private static final int THUMBNAIL_NUM = 5;
}
