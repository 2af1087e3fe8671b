/*
 * Lifecycle contract for presenters: start begins work, destroy releases it.
 */
package com.evrovan.translator.base;

public interface BasePresenter {

	public void start();

	public void destroy();

}
