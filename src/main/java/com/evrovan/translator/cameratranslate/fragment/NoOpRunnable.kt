/*
 * Runnable that does nothing, for fields that must hold some Runnable.
 */
package com.evrovan.translator.cameratranslate.fragment

internal object NoOpRunnable : Runnable {
    override fun run() {
    }
}
