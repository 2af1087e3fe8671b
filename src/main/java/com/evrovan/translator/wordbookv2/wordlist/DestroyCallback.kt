/*
 * Implements the presenter contract with start and destroy doing nothing.
 */
package com.evrovan.translator.wordbookv2.wordlist

import app.ui.BasePresenter

class DestroyCallback : BasePresenter {

    override fun destroy() {

    }

    override fun start() {
    }
}
