/*
 * Turns raw OCR upload response bytes into an OcrResponse by decoding them with the platform
 * default charset and reading code, message and data fields from the JSON.
 */
package camera.translate.parser;

import data.convert.ResponseConverter;
import camera.translate.model.OcrResponse;

import org.json.JSONObject;

public class OcrResponseConverter extends ResponseConverter<OcrResponse> {
    @Override
    public OcrResponse convertInternal(byte[] bytes) {
        return parse(new String(bytes));
    }

    public OcrResponse parse(String jsonString) {
        OcrResponse result = new OcrResponse();
        try {
            JSONObject jsonRet = new JSONObject(jsonString);

            // optInt gives 0 when "code" is absent, so a well-formed body without it reads as code
            // 0, while unparseable JSON skips setCode and leaves the default -1.
            int code = jsonRet.optInt("code");
            String message = jsonRet.optString("message");
            JSONObject data = jsonRet.optJSONObject("data");

            if (data != null) {
                String ocrImageId = data.optString("ocrImageId");
                String type = data.optString("type");
                OcrResponse.OcrImageInfo info = new OcrResponse.OcrImageInfo();
                info.setOcrImageId(ocrImageId);
                info.setType(type);

                result.setData(info);
            }
            result.setCode(code);
            result.setMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
