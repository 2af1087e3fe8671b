/*
 * Supplies a login response listener that overrides nothing, so every inherited adapter behavior
 * applies.
 */
package com.evrovan.translator.hegui

import app.login2.ResponseUIListenerAdapter

class LoginResultCallback : ResponseUIListenerAdapter() {
}
