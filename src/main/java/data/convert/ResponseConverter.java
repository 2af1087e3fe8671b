/*
 * Turns raw response bytes into a typed value, returning null for null input before any subclass
 * conversion runs.
 */
package data.convert;

public abstract class ResponseConverter<T> {

    public T convertData(byte[] data) {
        if (data == null) {
            return null;
        }
        return convertInternal(data);
    }

    public abstract T convertInternal(byte[] data);
}
