package app.toast.style;

/**
 * How a toast looks: position, padding, colours and sizes (dimensions in px).
 */
public interface ToastStyle {

    int getGravity();

    int getXOffset();

    int getYOffset();

    int getBackgroundColor();

    int getTextColor();

    float getTextSize();

    int getCornerRadius();

    int getHorizontalPadding();

    int getVerticalPadding();

    int getBorderWidth();

    int getShadowRadius();

    int getIconSize();

    int getIconPadding();
}
