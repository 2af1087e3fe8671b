/*
 * Mutable int box, read and written through its public field or its accessors.
 */
package app.dict.offline.bean;

public class IntHolder {
    public int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
