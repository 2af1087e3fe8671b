package app.ui;

/**
 * {@link BasePresenter} is basic interface of Presenter in MVP
 */
public interface BasePresenter {

    /**
     * Do some action when {@link BasePresenter} start.
     * Such as call http request of getting data.
     */
    void start();

    /**
     * Do some action when {@link BasePresenter} destroy.
     * Such as clear reference
     */
    void destroy();
}
