/*
 * Mutable counter and flag that start at zero and false.
 */
package app.model;

public class State
{
    public int count;
    public boolean active;

    public State() {
        this.count = 0;
        this.active = false;
    }
}
