/*
 * Mutable width and height pair with plain getters and setters.
 */
package app.model;

public class Size
{
    public int width;
    public int height;

    /**
     * Both dimensions read -1 on a fresh instance until a setter runs.
     */
    public Size()
    {
        this.width = -1;
        this.height = -1;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }
}
