/*
 * Shows a centered popup that lets the user pick one dictionary from up to five names, then
 * reports the choice and broadcasts it. onCreate wires click listeners on every slot first, then
 * showNames fills and reveals only the slots the list size calls for. Every slot click, and the
 * close icon, ends in sendEventAndDismiss. That method clears a first-show preference flag,
 * reports either a search or a translate event depending on whether a name was picked, posts a
 * TextHolder on the event bus and closes the popup. lastSelectDictName is the only state passed
 * from the click handlers to that method.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evrovan.translator.R
import com.evrovan.xpopup.core.CenterPopupView

import folder.cache.PreferenceManager
import app.util2.EventBusHelper
import app.translate.bean.TextHolder
import app.translate.report2.TextTranslateReporter

import app.display.SystemUtils

/**
 * names decides the layout: a size of 1 uses the single-name container, sizes 2 to 5 use the grid,
 * and any other size, or null, shows no names. query is used only for the reports, where null
 * becomes an empty string.
 */
class SelectDictCenterView(context: Context, var names:List<String>?, var query:String?) : CenterPopupView(context) {
    /**
     * Stays null until a slot is clicked. sendEventAndDismiss reads it to choose the report type
     * and to build the posted event.
     */
    var lastSelectDictName:String? = null
    private fun initListener() {
        findViewById<FrameLayout>(R.id.fl_single_container)?.setOnClickListener {
            // The single-name case has its own text view and selected background
            // (dict_single_selected_bg), separate from the grid slots.
            findViewById<TextView>(R.id.tv_single_dict_name).setTextColor(context.resources.getColor(R.color.color_234aea))
            findViewById<FrameLayout>(R.id.fl_single_container)?.setBackgroundResource(R.drawable.dict_single_selected_bg)
            // The name is read back from the TextView rather than from names, so it is whatever
            // showNames wrote there.
            lastSelectDictName = findViewById<TextView>(R.id.tv_single_dict_name)?.text.toString()
            sendEventAndDismiss()

        }
        // Each grid handler gives its own slot the selected color and background and resets the
        // other slots it lists to the unselected look. For example, this one resets slots 2 to 4.
        findViewById<FrameLayout>(R.id.fl_dict1)?.setOnClickListener {
            findViewById<TextView>(R.id.tv_dict1).setTextColor(context.resources.getColor(R.color.color_234aea))
            findViewById<FrameLayout>(R.id.fl_dict1)?.setBackgroundResource(R.drawable.dict_selected_bg)

            findViewById<TextView>(R.id.tv_dict2).setTextColor(context.resources.getColor(R.color.color_666666))
            findViewById<FrameLayout>(R.id.fl_dict2)?.setBackgroundResource(R.drawable.dict_un_selected_bg)

            findViewById<TextView>(R.id.tv_dict3).setTextColor(context.resources.getColor(R.color.color_666666))
            findViewById<FrameLayout>(R.id.fl_dict3)?.setBackgroundResource(R.drawable.dict_un_selected_bg)

            findViewById<TextView>(R.id.tv_dict4).setTextColor(context.resources.getColor(R.color.color_666666))
            findViewById<FrameLayout>(R.id.fl_dict4)?.setBackgroundResource(R.drawable.dict_un_selected_bg)

            // The text becomes names[0] when showNames handled a size from 2 to 5.
            lastSelectDictName = findViewById<TextView>(R.id.tv_dict1)?.text.toString()
            sendEventAndDismiss()
        }
        findViewById<FrameLayout>(R.id.fl_dict2)?.setOnClickListener {
            findViewById<TextView>(R.id.tv_dict1).setTextColor(context.resources.getColor(R.color.color_666666))
            findViewById<FrameLayout>(R.id.fl_dict1)?.setBackgroundResource(R.drawable.dict_un_selected_bg)

            findViewById<TextView>(R.id.tv_dict2).setTextColor(context.resources.getColor(R.color.color_234aea))
            findViewById<FrameLayout>(R.id.fl_dict2)?.setBackgroundResource(R.drawable.dict_selected_bg)

            findViewById<TextView>(R.id.tv_dict3).setTextColor(context.resources.getColor(R.color.color_666666))
            findViewById<FrameLayout>(R.id.fl_dict3)?.setBackgroundResource(R.drawable.dict_un_selected_bg)

            findViewById<TextView>(R.id.tv_dict4).setTextColor(context.resources.getColor(R.color.color_666666))
            findViewById<FrameLayout>(R.id.fl_dict4)?.setBackgroundResource(R.drawable.dict_un_selected_bg)

            lastSelectDictName = findViewById<TextView>(R.id.tv_dict2)?.text.toString()
            sendEventAndDismiss()
        }
        findViewById<FrameLayout>(R.id.fl_dict3)?.setOnClickListener {
            findViewById<TextView>(R.id.tv_dict1).setTextColor(context.resources.getColor(R.color.color_666666))
            findViewById<FrameLayout>(R.id.fl_dict1)?.setBackgroundResource(R.drawable.dict_un_selected_bg)

            findViewById<TextView>(R.id.tv_dict2).setTextColor(context.resources.getColor(R.color.color_666666))
            findViewById<FrameLayout>(R.id.fl_dict2)?.setBackgroundResource(R.drawable.dict_un_selected_bg)

            findViewById<TextView>(R.id.tv_dict3).setTextColor(context.resources.getColor(R.color.color_234aea))
            findViewById<FrameLayout>(R.id.fl_dict3)?.setBackgroundResource(R.drawable.dict_selected_bg)

            findViewById<TextView>(R.id.tv_dict4).setTextColor(context.resources.getColor(R.color.color_666666))
            findViewById<FrameLayout>(R.id.fl_dict4)?.setBackgroundResource(R.drawable.dict_un_selected_bg)

            lastSelectDictName = findViewById<TextView>(R.id.tv_dict3)?.text.toString()
            sendEventAndDismiss()
        }
        findViewById<FrameLayout>(R.id.fl_dict4)?.setOnClickListener {
            findViewById<TextView>(R.id.tv_dict1).setTextColor(context.resources.getColor(R.color.color_666666))
            findViewById<FrameLayout>(R.id.fl_dict1)?.setBackgroundResource(R.drawable.dict_un_selected_bg)

            findViewById<TextView>(R.id.tv_dict2).setTextColor(context.resources.getColor(R.color.color_666666))
            findViewById<FrameLayout>(R.id.fl_dict2)?.setBackgroundResource(R.drawable.dict_un_selected_bg)

            findViewById<TextView>(R.id.tv_dict3).setTextColor(context.resources.getColor(R.color.color_666666))
            findViewById<FrameLayout>(R.id.fl_dict3)?.setBackgroundResource(R.drawable.dict_un_selected_bg)

            findViewById<TextView>(R.id.tv_dict4).setTextColor(context.resources.getColor(R.color.color_234aea))
            findViewById<FrameLayout>(R.id.fl_dict4)?.setBackgroundResource(R.drawable.dict_selected_bg)

            lastSelectDictName = findViewById<TextView>(R.id.tv_dict4)?.text.toString()
            sendEventAndDismiss()
        }
        // The fifth slot's handler resets slots 1 to 4 before highlighting itself.
        findViewById<FrameLayout>(R.id.fl_dict5)?.setOnClickListener {
            findViewById<TextView>(R.id.tv_dict1).setTextColor(context.resources.getColor(R.color.color_666666))
            findViewById<FrameLayout>(R.id.fl_dict1)?.setBackgroundResource(R.drawable.dict_un_selected_bg)

            findViewById<TextView>(R.id.tv_dict2).setTextColor(context.resources.getColor(R.color.color_666666))
            findViewById<FrameLayout>(R.id.fl_dict2)?.setBackgroundResource(R.drawable.dict_un_selected_bg)

            findViewById<TextView>(R.id.tv_dict3).setTextColor(context.resources.getColor(R.color.color_666666))
            findViewById<FrameLayout>(R.id.fl_dict3)?.setBackgroundResource(R.drawable.dict_un_selected_bg)

            findViewById<TextView>(R.id.tv_dict4).setTextColor(context.resources.getColor(R.color.color_666666))
            findViewById<FrameLayout>(R.id.fl_dict4)?.setBackgroundResource(R.drawable.dict_un_selected_bg)

            findViewById<TextView>(R.id.tv_dict5).setTextColor(context.resources.getColor(R.color.color_234aea))
            findViewById<FrameLayout>(R.id.fl_dict5)?.setBackgroundResource(R.drawable.dict_selected_bg)


            lastSelectDictName = findViewById<TextView>(R.id.tv_dict5)?.text.toString()
            sendEventAndDismiss()
        }
        // Closing does not set a name, so if nothing was clicked the search report is sent and the
        // posted text is null.
        findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
            sendEventAndDismiss()
        }
    }

    private fun sendEventAndDismiss() {
        // The flag is written on every path through this method, including the close icon, so it
        // is cleared whether or not a dictionary was chosen.
        PreferenceManager.getInstance().putBoolean("SHOW_FIRST_DICT_DIALOG", false)
        if(lastSelectDictName==null){
            // names?.size.toString() turns a null list into the text "null" and a list of three
            // into "3".
            TextTranslateReporter.getInstance().reportDictSearch(names?.size.toString(),query?:"")
        }else{
            TextTranslateReporter.getInstance().reportDictTranslate(names?.size.toString(),lastSelectDictName?:"",query?:"")
        }

        // The mapping below runs after the reports, so the reports record the name as displayed,
        // while the event carries the mapped name. Names other than the two listed, and null, pass
        // through unchanged.
        val textHolder = TextHolder()
        // Map school-level dictionary names to their exam dictionaries
        if (lastSelectDictName == "高中") {
            lastSelectDictName = "高考"
        } else if (lastSelectDictName == "初中") {
            lastSelectDictName = "中考"
        }
        textHolder.text = lastSelectDictName
        // The event is posted before dismiss(), so subscribers get the choice while the popup is
        // still closing.
        EventBusHelper.post(textHolder)
        dismiss()
    }

    /**
     * Supplies the content layout that the CenterPopupView base inflates; every findViewById in
     * this class looks up ids in it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.select_dict_center_view
    }

    override fun onCreate() {
        // Listeners are attached before showNames runs, so slots that stay hidden still have
        // handlers.
        super.onCreate()
        initListener()
        showNames(names)
    }

    private fun showNames(names:List<String>?) {
        // Only sizes 1 through 5 match a branch. For null, 0, or more than 5, this method fills
        // nothing and makes nothing visible.
        when(names?.size){
            //上方只有一个
            1->{
                findViewById<FrameLayout>(R.id.fl_single_container)?.visibility=(View.VISIBLE)
                findViewById<TextView>(R.id.tv_single_dict_name)?.text = names[0]
                // The tip text is built around names[0], which also appears as the only dictionary
                // name.
                findViewById<TextView>(R.id.tv_dict_tips)?.text = "选"+names[0]+"词典优先展示"

                // With one name, the vBottom view is moved 43dp from the left and narrowed to 44dp
                // to sit under the single container.
                var vLayoutParams: FrameLayout.LayoutParams =findViewById<View>(R.id.vBottom)?.layoutParams as FrameLayout.LayoutParams
                vLayoutParams.setMargins(SystemUtils.dpToPx(context,43f),0,0,0)
                vLayoutParams.width = SystemUtils.dpToPx(context,44f)
                findViewById<View>(R.id.vBottom)?.layoutParams = vLayoutParams

                var tipsLayoutParams: FrameLayout.LayoutParams =findViewById<TextView>(R.id.tv_dict_tips)?.layoutParams as FrameLayout.LayoutParams
                // The tips text gets 20dp side margins in the single-name case only.
                tipsLayoutParams.setMargins(SystemUtils.dpToPx(context,20f),0,SystemUtils.dpToPx(context,20f),0)
                findViewById<TextView>(R.id.tv_dict_tips)?.layoutParams = tipsLayoutParams
            }

            // Slots are grouped in rows: ll_1 is shown with slots 1 and 2, ll_2 with slots 3 and
            // 4, and ll_3 with slot 5. Each larger size repeats the smaller case and adds to it.
            2->{
                findViewById<LinearLayout>(R.id.ll_two_more_container)?.visibility=(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_1)?.visibility=(View.VISIBLE)
                findViewById<FrameLayout>(R.id.fl_dict1)?.visibility=(View.VISIBLE)
                findViewById<TextView>(R.id.tv_dict1)?.setText(names[0])
                findViewById<FrameLayout>(R.id.fl_dict2)?.visibility=(View.VISIBLE)
                findViewById<TextView>(R.id.tv_dict2)?.setText(names[1])
            }

            // With three names, ll_2 is shown but slot 4 inside it is left untouched by this
            // method.
            3->{
                findViewById<LinearLayout>(R.id.ll_two_more_container)?.visibility=(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_1)?.visibility=(View.VISIBLE)
                findViewById<FrameLayout>(R.id.fl_dict1)?.visibility=(View.VISIBLE)
                findViewById<TextView>(R.id.tv_dict1)?.setText(names[0])
                findViewById<FrameLayout>(R.id.fl_dict2)?.visibility=(View.VISIBLE)
                findViewById<TextView>(R.id.tv_dict2)?.setText(names[1])
                findViewById<LinearLayout>(R.id.ll_2)?.visibility=(View.VISIBLE)
                findViewById<FrameLayout>(R.id.fl_dict3)?.visibility=(View.VISIBLE)
                findViewById<TextView>(R.id.tv_dict3)?.setText(names[2])
            }

            4->{
                findViewById<LinearLayout>(R.id.ll_two_more_container)?.visibility=(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_1)?.visibility=(View.VISIBLE)
                findViewById<FrameLayout>(R.id.fl_dict1)?.visibility=(View.VISIBLE)
                findViewById<TextView>(R.id.tv_dict1)?.setText(names[0])
                findViewById<FrameLayout>(R.id.fl_dict2)?.visibility=(View.VISIBLE)
                findViewById<TextView>(R.id.tv_dict2)?.setText(names[1])

                findViewById<LinearLayout>(R.id.ll_2)?.visibility=(View.VISIBLE)
                findViewById<FrameLayout>(R.id.fl_dict3)?.visibility=(View.VISIBLE)
                findViewById<TextView>(R.id.tv_dict3)?.setText(names[2])
                findViewById<FrameLayout>(R.id.fl_dict4)?.visibility=(View.VISIBLE)
                findViewById<TextView>(R.id.tv_dict4)?.setText(names[3])
            }

            // Five is the largest size handled. It is the only case that shows ll_3 and slot 5,
            // matching the fl_dict5 listener.
            5-> {
                findViewById<LinearLayout>(R.id.ll_two_more_container)?.visibility=(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_1)?.visibility=(View.VISIBLE)
                findViewById<FrameLayout>(R.id.fl_dict1)?.visibility=(View.VISIBLE)
                findViewById<TextView>(R.id.tv_dict1)?.setText(names[0])
                findViewById<FrameLayout>(R.id.fl_dict2)?.visibility=(View.VISIBLE)
                findViewById<TextView>(R.id.tv_dict2)?.setText(names[1])

                findViewById<LinearLayout>(R.id.ll_2)?.visibility=(View.VISIBLE)
                findViewById<FrameLayout>(R.id.fl_dict3)?.visibility=(View.VISIBLE)
                findViewById<TextView>(R.id.tv_dict3)?.setText(names[2])
                findViewById<FrameLayout>(R.id.fl_dict4)?.visibility=(View.VISIBLE)
                findViewById<TextView>(R.id.tv_dict4)?.setText(names[3])

                findViewById<LinearLayout>(R.id.ll_3)?.visibility=(View.VISIBLE)
                findViewById<FrameLayout>(R.id.fl_dict5)?.visibility=(View.VISIBLE)
                findViewById<TextView>(R.id.tv_dict5)?.setText(names[4])
            }
        }
    }

    /**
     * This override adds no work on dismissal. Reporting and posting happen in sendEventAndDismiss
     * before dismiss() is called.
     */
    override fun onDismiss() {

    }

}
