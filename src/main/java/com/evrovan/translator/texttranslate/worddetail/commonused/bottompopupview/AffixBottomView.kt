/*
 * Shows a bottom popup of affix senses for a word, with each sense's explanation, derivative forms
 * and a list of sample words. onCreate binds the views, creates an AffixContentLoader from con,
 * attaches it to the RecyclerView and then calls showData. When there is more than one sense, a
 * row of numbered tags lets the user switch between senses. mLastTabPos remembers the highlighted
 * tag, and each switch redraws the explanation, the derivative line, up to 20 samples and the
 * sample heading. dictName and originWord are used only for DictReporter calls, and only when
 * dictName is non-null.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.ThreadUtils
import app.util2.ScreenUtils
import app.dict.affix.AffixContentLoader
import app.translate.report2.DictReporter
import app.widget.flow.tag.ItemTagAdapter
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.DictWordAffix
import com.evrovan.xpopup.core.BottomPopupView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * title becomes the header text, list holds the senses (one tag each when there are several), and
 * con is used only to build the AffixContentLoader in onCreate.
 */
class AffixBottomView(
    context: Context,
    var title: String?,
    var list: MutableList<DictWordAffix.AffixSenseInfo>,
    var con: String
) :
    BottomPopupView(context) {
    var flLayout: TagFlowLayout? = null
    var tvExplain: TextView? = null
    var tvTitle: TextView? = null
    var tvSubAffix: TextView? = null
    var rv: RecyclerView? = null
    var adapter: AffixContentLoader? = null
    var ivLoading: ImageView? = null
    var rlParent: RelativeLayout? = null
    var bottomLine: View?=null
    private var tvAffixDescription: TextView? = null
    /**
     * Index of the highlighted tag. It starts at 0 to match the first tag, which showData
     * highlights. Each click compares against it, so tapping the selected tag again skips the
     * redraw.
     */
    private var mLastTabPos = 0
    var sv: NestedScrollView?=null
    /**
     * 词典名
     */
    var dictName: String? = null

    /**
     * 被查询的单词
     */
    var originWord: String? = null

    /**
     * Views and the adapter must be bound before showData runs, because showData writes into these
     * views through safe calls; anything still null would be skipped without notice.
     */
    override fun onCreate() {
        super.onCreate()
        rlParent = findViewById(R.id.rl_main)
        rv = findViewById(R.id.rv_affix_content)
        tvTitle = findViewById(R.id.tv_title)
        flLayout = findViewById(R.id.item_flowlayout)
        tvAffixDescription = findViewById(R.id.tv_affix_description)
        tvExplain = findViewById(R.id.tv_sub_content)
        tvSubAffix = findViewById(R.id.tv_sub_affix)
        ivLoading = findViewById(R.id.iv_loading)
        bottomLine = findViewById(R.id.bottom_line)
        sv = findViewById(R.id.sv)
        adapter = AffixContentLoader(con)
        rv?.layoutManager = LinearLayoutManager(context)
        rv?.adapter = adapter
        tvTitle?.text = title
        showData()
    }

    /**
     * Sends a DictReporter event with dictName when it is set; nothing is released here.
     */
    override fun onDismiss() {
        dictName?.let {
            DictReporter.INSTANCE.logDictFavoriteAdd(it)
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.view_affix_bottom
    }

    /**
     * Finds tv_thesaurus_sub_item inside the given view; View.findViewById also matches the view
     * itself when it carries that id. Selected tags get green text on a white rounded shape, and
     * unselected tags get gray text on a transparent one.
     */
    private fun changeSelectedStatus(view: View, select: Boolean) {
        val name = view.findViewById<TextView>(R.id.tv_thesaurus_sub_item)
        if (select) {
            name.setTextColor(Color.parseColor("#04BA69"))
            name.setBackgroundResource(R.drawable.shape_ffffff_12);
        } else {
            name.setTextColor(Color.parseColor("#999999"))
            name.setBackgroundResource(R.drawable.shape_transparent_bg_12);
        }
    }

    /**
     * Takes one of three paths. With more than one sense it builds tags and renders the first
     * sense. With exactly one sense it hides the tag row and renders that sense. With an empty
     * list it only makes the scroll view visible, and the other views keep their layout defaults.
     */
    private fun showData() {
        sv?.visibility = View.VISIBLE
        if (list.size > 1) {
            flLayout?.visibility = View.VISIBLE
            val mVals = mutableListOf<String>()
            // Labels are numbered from 1 in list order, so three senses give a fixed prefix
            // followed by 1, 2 and 3.
            var index = 0
            list.forEach { _ ->
                index++
                mVals.add("释义$index")
            }
            val manager: ItemTagAdapter<String> = object : ItemTagAdapter<String>(mVals) {
                // The inflated root is cast straight to TextView, so adapter_thesaurus_sub_item
                // must have a TextView as its root. The label comes from mVals by position.
                override fun getView(parent: FlowLayout, position: Int, t: String?): View {
                    val inflater = LayoutInflater.from(context)
                    val view =
                        inflater.inflate(R.layout.adapter_thesaurus_sub_item, flLayout, false)
                    val name = view as TextView
                    name.text = mVals[position]
                    return name
                }
            }
            flLayout?.adapter = manager
            // Swallow touches so the tags are only handled through the tag click listener
            flLayout?.setOnTouchListener { _, _ -> true }
            flLayout?.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                // A change of tag unhighlights the old tag at mLastTabPos, scrolls back to the top
                // so the new sense starts in view, stores the new index and highlights the clicked
                // view, which must be non-null. The report call and the false return happen on
                // every click, including on the tag that is already selected.
                override fun onTagClick(view: View?, position: Int, parent: FlowLayout): Boolean {
                    if (mLastTabPos != position) {
                        val tabCurrent = parent.getChildAt(mLastTabPos)
                        changeSelectedStatus(tabCurrent, false)
                        sv?.smoothScrollTo(0,0)
                        mLastTabPos = position
                        changeSelectedStatus(view!!, true)
                        val originBean=list[position]
                        tvExplain?.text = originBean.affix_sense_chinese
                        if (originBean.derivatives.isNullOrEmpty()){
                            tvSubAffix?.visibility = View.GONE
                        }else{
                            tvSubAffix?.visibility = View.VISIBLE
                            tvSubAffix?.text = "变形:${originBean.derivatives}"
                        }
                        // Caps the samples at 20. A sense with 35 samples shows its first 20, and
                        // one with 12 shows all 12. The heading is hidden only when there are no
                        // samples at all.
                        if (originBean.sampleList.size > 20) {
                            val sub = originBean.sampleList.subList(0, 20)
                            adapter?.setData(sub)
                        } else {
                            adapter?.setData(originBean.sampleList)
                        }
                        if (originBean.sampleList.isEmpty()){
                            tvAffixDescription?.visibility = View.GONE
                        }else{
                            tvAffixDescription?.visibility = View.VISIBLE
                        }
                        // Maps affix_type to a heading and to the type written into every sample,
                        // including those beyond the 20 shown. "prefix" gives "affix", "suffix"
                        // gives "suffix", and "stem" or any other value gives "root". For an
                        // unmatched value the heading text is also left unchanged.
                        var type="root"
                        when(originBean.affix_type){
                            "prefix"->{
                                tvAffixDescription?.text = "同前缀词"
                                type="affix"
                            }
                            "suffix"->{
                                tvAffixDescription?.text = "同后缀词"
                                type="suffix"
                            }
                            "stem"->{
                                tvAffixDescription?.text = "同根词"
                                type="root"
                            }
                        }
                        originBean.sampleList.forEach {
                            it.type=type
                        }
                        // The refresh is posted through ThreadUtils.runOnMainThread after the
                        // types have been written, so the redrawn rows see them.
                        ThreadUtils.runOnMainThread(object : Runnable {
                            override fun run() {
                                adapter?.notifyDataSetChanged()
                            }
                        })
                    }
                    dictName?.let { DictReporter.INSTANCE.logDictSpeakOpen(it, originWord?:"") }
                    return false
                }
            })
            // The initial state mirrors a click on tag 0 without the report call. The first child
            // is highlighted, every other child is reset, and list[0] is rendered. This matches
            // mLastTabPos starting at 0.
            if (manager.count > 0) {
                val t = flLayout!!.childCount
                for (i in 0 until t) {
                    val c = flLayout!!.getChildAt(i)
                    changeSelectedStatus(c, i == 0)
                }
                val bean = list[0]
                tvExplain?.text = bean.affix_sense_chinese
                if (bean.derivatives.isNullOrEmpty()){
                    tvSubAffix?.visibility = View.GONE
                }else{
                    tvSubAffix?.visibility = View.VISIBLE
                    tvSubAffix?.text = "变形:${bean.derivatives}"
                }
                if (bean.sampleList.size > 20) {
                    val sub = bean.sampleList.subList(0, 20)
                    adapter?.setData(sub)
                } else {
                    adapter?.setData(bean.sampleList)
                    if (bean.sampleList.isEmpty()){
                        tvAffixDescription?.visibility = View.GONE
                    }else{
                        tvAffixDescription?.visibility = View.VISIBLE
                    }
                }
                var type="root"
                when(bean.affix_type){
                    "prefix"->{
                        tvAffixDescription?.text = "同前缀词"
                        type="affix"
                    }
                    "suffix"->{
                        tvAffixDescription?.text = "同后缀词"
                        type="suffix"
                    }
                    "stem"->{
                        tvAffixDescription?.text = "同根词"
                        type="root"
                    }
                }
                bean.sampleList.forEach {
                    it.type=type
                }
                adapter?.notifyDataSetChanged()
            }
        } else if(list.isNotEmpty()){
            flLayout?.visibility=View.GONE
            tvExplain?.text = list[0].affix_sense_chinese
            if (list[0].sampleList.size > 20) {
                val sub = list[0].sampleList.subList(0, 20)
                adapter?.setData(sub)
            } else {
                adapter?.setData(list[0].sampleList)
            }
            if (list[0].derivatives.isNullOrEmpty()){
                tvSubAffix?.visibility = View.GONE
            }else{
                tvSubAffix?.visibility = View.VISIBLE
                tvSubAffix?.text = "变形:${list[0].derivatives}"
            }
            if (list[0].sampleList.isEmpty()){
                tvAffixDescription?.visibility = View.GONE
            }else{
                tvAffixDescription?.visibility = View.VISIBLE
            }
            var type="root"
            when(list[0].affix_type){
                "prefix"->{
                    tvAffixDescription?.text = "同前缀词"
                    type="affix"
                }
                "suffix"->{
                    tvAffixDescription?.text = "同后缀词"
                    type="suffix"
                }
                "stem"->{
                    tvAffixDescription?.text = "同根词"
                    type="root"
                }
            }
            list[0].sampleList.forEach {
                it.type=type
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Shows ivLoading and starts its frame animation. The drawable is cast to AnimationDrawable,
     * so loading_animation must inflate to one.
     */
    private fun startLoading() {
        ivLoading?.visibility = View.VISIBLE
        ivLoading?.setImageResource(R.drawable.loading_animation)
        val animationDrawable: AnimationDrawable =
            ivLoading?.getDrawable() as AnimationDrawable
        animationDrawable.start()
    }

    /**
     * Hides the image and sets loading_animation again, so stop acts on the drawable just set.
     */
    private fun stopLoading() {
        ivLoading?.visibility = View.GONE
        ivLoading?.setImageResource(R.drawable.loading_animation)
        val animationDrawable: AnimationDrawable =
            ivLoading?.getDrawable() as AnimationDrawable
        animationDrawable.stop()
    }

    /**
     * Limits the popup to 60% of the screen height; a 2000 px screen gives 1200 px.
     */
    override fun getMaxHeight(): Int {
        return (ScreenUtils.getScreenHeight(context) * 0.6f).toInt()
    }
}
