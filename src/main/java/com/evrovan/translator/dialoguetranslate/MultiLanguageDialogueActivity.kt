/*
 * Declares an activity that adds nothing to AppCompatActivity's defaults.
 */
package com.evrovan.translator.dialoguetranslate

import androidx.appcompat.app.AppCompatActivity

class MultiLanguageDialogueActivity : AppCompatActivity() {

}
