/*
 * Opens the writing editor and passes it its inputs. launch puts the source-from code and the
 * optional starting text into the intent's extras, and the two getters read them back for the
 * hosted fragment. onCreate sets the layout and adds the fragment only on a fresh start.
 */
package com.evrovan.translator.writeassistant.writingedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

/**
 * The writing editor screen: it hosts WritingEditFragment, which reads the text to start with and
 * where the user came from (0 typed, 1 a recent record, 2 handwriting recognition) from here.
 */
class WritingEditActivity : BaseActivity() {

    companion object {
        /**
         * The keys are private to the companion, so launch is the only writer of these extras.
         */
        private const val KEY_INIT_STRING = "key_init_string"
        private const val KEY_SOURCE_FROM = "key_source_from"

        @JvmStatic
        @JvmOverloads
        fun launch(activity: Activity, sourceFrom: Int = 0, content: String? = null) {
            val intent = Intent(activity, WritingEditActivity::class.java)
            intent.putExtra(KEY_SOURCE_FROM, sourceFrom)
            intent.putExtra(KEY_INIT_STRING, content)
            activity.startActivity(intent)
        }
    }

    /**
     * Null when launch was given no content, because a null extra reads back as null.
     */
    fun getInitString(): String? {
        return intent?.getStringExtra(KEY_INIT_STRING)
    }

    fun getSourceFrom(): Int {
        // Falls back to 0 when the extra is missing, the same value as launch's default.
        return intent?.getIntExtra(KEY_SOURCE_FROM, 0) ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_writing_edit)
        // After a recreation the fragment manager restores the existing fragment, so adding
        // another here would stack a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_writing_edit_container, WritingEditFragment.createFragment())
                .commit()
        }
    }
}
