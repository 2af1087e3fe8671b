package app.viewmodel;

/**
 * Wraps one value of any type in a final field, readable directly or through getValue.
 */
public class ValueHolder<T> {
    public final T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public final T getValue() {
        return this.value;
    }
}
