package app.floatball.guide;

/**
 * Implemented by the float ball guide dialog; its step fragments call it to move to the next step.
 */
public interface IGuideInterface {

    void showGuide2();

    void showGuide3();
}
