/*
 * Shows the collected-articles screen by inflating its layout in onCreate; it holds no state and
 * adds nothing beyond its base activity.
 */
package com.evrovan.translator.collect.view.article

import android.os.Bundle
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

class CollectArticleActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect_article)
    }
}
