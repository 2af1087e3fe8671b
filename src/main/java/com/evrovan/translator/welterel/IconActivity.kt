/*
 * Shows the activity_icon layout and nothing more; it holds no state and sets no listeners.
 */
package com.evrovan.translator.welterel

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evrovan.translator.R

class IconActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_icon)
    }
}
