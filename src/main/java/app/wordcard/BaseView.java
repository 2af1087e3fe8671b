/*
 * Marker interface with no methods, taken by DefaultPresenter as its view.
 */
package app.wordcard;

public interface BaseView {

}
