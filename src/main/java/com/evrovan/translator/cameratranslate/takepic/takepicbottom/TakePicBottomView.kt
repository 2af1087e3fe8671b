/*
 * A bottom bar for the take-picture screen that shows one tab per MenuState type and turns tab
 * selections into mode changes. initView builds the tabs from MenuState.typeIds and typeNames.
 * init, called by the host, stores the ModeListener, wires the shutter and album buttons, and
 * restores the mode saved under TAKE_PICTURE_LAST_MODE. Selecting a tab reports the new mode to
 * the listener and saves it, while refreshMode and scrollTo move the strip to match MenuState or a
 * swipe. Throughout, a tab position is the type's index in typeIds plus one.
 */
package com.evrovan.translator.cameratranslate.takepic.takepicbottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.takepic.menu.MenuState
import app.takepic.menu.ModeListener
import app.takepic.menu.ModeScrollView
import folder.cache.PreferenceManager
import com.evrovan.translator.R
import kotlinx.android.synthetic.main.layout_takepic_bottom.view.*

class TakePicBottomView : RelativeLayout, ModeScrollView {

    // Set by init; until then, tab selections reach no listener.
    var mBottomCallback: ModeListener? = null

    // Every constructor inflates the layout into this view before initView, so the synthetic view
    // references exist when the tabs are built.
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_takepic_bottom, this, true)
        initView()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.layout_takepic_bottom, this, true)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_takepic_bottom, this, true)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.layout_takepic_bottom, this, true)
        initView()
    }

    private fun initView() {

        val tabs = ArrayList<TakepicBottomTabLayout.TabModel>()

        MenuState.typeIds.forEach {

            val tab = TakepicBottomTabLayout.TabModel()
            tab.index = it
            // A type with no name gets an empty title.
            tab.title = MenuState.typeNames[tab.index] ?: ""
            tabs.add(tab)
        }

        // Example: if type 0 is first in typeIds, the initial position is 1. If 0 is absent,
        // indexOf gives -1 and the position is 0.
        val selectedIndex = MenuState.typeIds.indexOf(0)  + 1

        rtlBottomTab?.setTitles(tabs, selectedIndex)

        rtlBottomTab?.onTabSelectImpl = (object : TakepicBottomTabLayout.TabSelectListener {
            override fun onTabSelected(position: Int, tabBean: TakepicBottomTabLayout.TabModel, selected: Boolean) {

                // Only a selected tab whose type differs from the current MenuState type notifies
                // and persists, so reselecting the current mode is ignored.
                if (selected && MenuState.instance?.getBean()?.takePictureType != tabBean.index) {

                    mBottomCallback?.onModeChanged(tabBean.index)
                    PreferenceManager.getInstance().putInt("TAKE_PICTURE_LAST_MODE", tabBean.index)
                }
            }
        })
    }

    override fun init(context: Context, clickListener: View.OnClickListener, callback: ModeListener) {

        mBottomCallback = callback

        ivTakepicButton?.setOnClickListener(clickListener)
        ivTakepicAlbum?.setOnClickListener(clickListener)

        // Defaults to 0 when nothing has been saved.
        val last = PreferenceManager.getInstance().getInt("TAKE_PICTURE_LAST_MODE", 0)

        val position = MenuState.typeIds.indexOf(last) + 1

        // The listener is called directly only for mode 0; for any other saved mode, only the tab
        // position is set below.
        if (last == 0) {

            callback.onModeChanged(last)
        }

        // Run later through post rather than during init.
        rtlBottomTab?.post {
            rtlBottomTab?.setCurrentItem(position, false)
        }
    }

    override fun refreshMode() {

        MenuState.instance?.getBean()?.let { menuBean ->

            val position = MenuState.typeIds.indexOf(menuBean.takePictureType) + 1

            rtlBottomTab?.setCurrentItem(position, false)
        }
    }

    // Moves one tab from the current position, taking 0 when it is unknown; the bounds are left to
    // setCurrentItem.
    override fun scrollTo(isLeft: Boolean) {
        if (isLeft) {
            rtlBottomTab?.setCurrentItem((rtlBottomTab?.curPosition ?: 0) - 1, false)
        } else {
            rtlBottomTab?.setCurrentItem((rtlBottomTab?.curPosition ?: 0) + 1, false)
        }
    }

    override fun setScrollEnable(enable: Boolean) {
        // vScrollEnable is shown when scrolling is disabled and hidden when it is enabled.
        vScrollEnable?.visibility = if (enable) View.GONE else View.VISIBLE
    }

    fun release(context: Context) {
    }
}
