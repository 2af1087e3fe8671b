/*
 * Holds one public enabled flag, which starts true on construction.
 */
package app.model;

public class Toggle
{
    public boolean enabled;

    public Toggle()
    {
        this.enabled = true;
    }
}
