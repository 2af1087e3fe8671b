/*
 * A bare View with no drawing or state; the shorter constructors pass null attributes and style 0
 * on to the three-argument one.
 */
package com.evrovan.baseui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

class StaticLayoutView : View {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


}
