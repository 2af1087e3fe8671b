/*
 * Parses a raw response body as one JSON object and hands its bgColor, slideCurColor and
 * slideNotCurColor strings, plus its urls and md5s string arrays, to a new GuideConfig's setters.
 * An array key that is absent or not an array leaves its setter uncalled.
 */
package app.guide2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import data.convert.ResponseConverter;

//远程指引配置的解析器
public class GuideConfigConverter extends ResponseConverter<GuideConfig> {

    @Override
    public GuideConfig convertInternal(byte[] rawResponse) {
        GuideConfig config = new GuideConfig();
        try {
            // Bytes decode with the platform default charset. Any failure is caught below, so a
            // GuideConfig is returned even for malformed input.
            JSONObject obj = new JSONObject(new String(rawResponse));
            String bgColor = obj.optString("bgColor");
            String slideCurColor = obj.optString("slideCurColor");
            String slideNotCurColor = obj.optString("slideNotCurColor");
            config.setBgColor(bgColor);
            config.setSlideCurColor(slideCurColor);
            config.setSlideNotCurColor(slideNotCurColor);

            JSONArray urls = obj.optJSONArray("urls");
            if (urls != null) {
                ArrayList<String> images = new ArrayList<>(5);
                for (int i = 0; i < urls.length(); i++) {
                    images.add(urls.optString(i));
                }
                config.setUrls(images);
            }
            JSONArray md5s = obj.optJSONArray("md5s");
            if (md5s != null) {
                ArrayList<String> newMd5s = new ArrayList<>(5);
                for (int j = 0; j < md5s.length(); j++) {
                    newMd5s.add(md5s.optString(j));
                }
                config.setMd5s(newMd5s);
            }
        } catch (Exception e) {
        }
        return config;
    }
}
