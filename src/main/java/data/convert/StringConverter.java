/*
 * Decodes response bytes into a String using the platform default charset.
 */
package data.convert;

public class StringConverter extends ResponseConverter<String> {
    @Override
    public String convertInternal(byte[] data) {
        return new String(data);
    }
}
