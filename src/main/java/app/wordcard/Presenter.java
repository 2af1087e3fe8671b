/*
 * Marker extending BasePresenter with nothing added, implemented by DefaultPresenter.
 */
package app.wordcard;

import app.ui.BasePresenter;

public interface Presenter extends BasePresenter {
}
