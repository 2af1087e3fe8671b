/*
 * Wraps one public int, collapPos, which the no-argument constructor leaves at 0.
 */
package com.evrovan.translator.bean;

public class CollapsibleItem {
    public int collapPos;

    public CollapsibleItem(int collapPos) {
        this.collapPos = collapPos;
    }

    public CollapsibleItem() {
    }
}
