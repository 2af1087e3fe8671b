/*
 * Adapts TranslateResultParser to the ResponseConverter interface, decoding bytes with the
 * platform default charset.
 */
package camera.translate.parser;

import data.convert.ResponseConverter;
import camera.translate.model.TranslateResult;

public class TranslateResultConverter extends ResponseConverter<TranslateResult> {

    public TranslateResultParser parser = new TranslateResultParser();
    @Override
    public TranslateResult convertInternal(byte[] bytes) {
        return parse(new String(bytes));
    }

    public TranslateResult parse(String jsonString) {
        // Recreates the parser if a caller has set the public field to null.
        if (parser == null) {
            parser = new TranslateResultParser();
        }
        return parser.parse(jsonString);
    }
}
