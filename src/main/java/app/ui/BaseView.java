package app.ui;

/**
 * {@link BaseView} is basic interface of View in MVP
 **/
public interface BaseView<T> {

    /**
     * Must set a presenter for view. Such as call method 'presenter.start()' in it
     */
    void setPresenter(T presenter);
}
