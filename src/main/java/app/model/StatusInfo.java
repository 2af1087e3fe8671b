/*
 * Holds an enabled flag and a code, left at the defaults false and 0.
 */
package app.model;

public class StatusInfo
{
    public boolean enabled;
    public int code;
}
