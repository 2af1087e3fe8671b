/*
 * Dictionary detail page for Chinese-to-Japanese and Chinese-to-Korean lookups, built from one
 * DictBean. The data flow starts at create(), which registers the fragment on the event bus and
 * stores the bean before the fragment is attached. onViewCreated then fills the sections it can
 * build from the bean alone: the machine-translation row with its audio, the furigana reading, the
 * list of usual meanings, the feedback button and the film-subtitle list. Encyclopedia data
 * arrives later as a BaikeHolder event, and onBaikeDataUpdate fills that section once the event
 * passes its language and length filters. onDestroy is where the event-bus registration ends.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrovan.baseui.BaseFragment
import com.evrovan.baseui.widgets.DirectListView
import com.evrovan.translator.R
import com.evrovan.translator.feed.CommonWebViewActivity
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.DictBean
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo
import com.evrovan.translator.texttranslate.data.bean.Usual
import com.evrovan.translator.texttranslate.data.bean.UsualInfo
import com.evrovan.translator.texttranslate.view.DictDataTitleView
import com.calravo.audio.player.view.AudioView
import app.util2.EventBusHelper
import folder.cache.PreferenceManager
import app.util2.ThreadUtils
import app.ui.BasePresenter
import app.translate.request.TranslateRequestFactory
import g.l.p.rarewords.RarelyWordHighlighter
import app.feedback.FeedbackFactory
import app.translate.bean.BaikeHolder
import app.translate.report2.DictReporter
import app.translate.report2.ExtraTranslateReporter
import app.translate.report2.TranslateReporter
import app.translate.adapter.UsualInfoAdapter
import dict.baike.BaikeSearchRequest
import translate.dict.filmbilingual.FilmBilingualAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//日韩翻译词典页面
class JaKoDictFragment : BaseFragment() {
    /**
     * Set only by create(); a fragment built any other way leaves it uninitialized, and
     * onViewCreated then returns without filling any section.
     */
    private lateinit var dictBean: DictBean
    /**
     * Film-subtitle adapter, created on the first view that has film data and reused afterwards.
     */
    private var mAdapter: FilmBilingualAdapter? = null
    private lateinit var mFilmParent: LinearLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTitle: DictDataTitleView
    /**
     * Meanings adapter, created once together with the list settings; later passes only replace
     * its items.
     */
    private var wordAdapter: UsualInfoAdapter? = null

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_jako_dict
    }

    override fun createRootViewDone(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::dictBean.isInitialized) return

        // isNullOrEmpty covers a null machineTrans, a null dit and an empty dit, and in each of
        // those cases both the suggestion row and the source-voice row are hidden.
        if (dictBean.machineTrans?.dit.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_machine_translate).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_source_voice).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_little_text).text = dictBean.machineTrans?.dit
            // On click, the suggestion is logged and a new translation screen opens with the pair
            // passed as (to, from) plus the text dit; the !! calls throw if to or from is null
            // even though dit is present.
            requireView().findViewById<TextView>(R.id.tv_little_text).setOnClickListener {
                DictReporter.INSTANCE.logSuggestDismiss(dictBean.machineTrans?.to!!, dictBean.machineTrans?.from!!, dictBean.machineTrans?.dit!!)
                NormalStackTranslateActivity.startWithJumpInfo(activity, JumpTranslateInfo(dictBean.machineTrans?.to!!,
                        dictBean.machineTrans?.from!!, 18, dictBean.machineTrans?.dit!!, "", false))
            }
            // The audio request speaks dit in the target language to; an identical request is
            // built again below for the second audio view.
            val audioRequest = TranslateRequestFactory.instance.buildTextRequest("", dictBean.machineTrans?.dit!!,
                    dictBean.machineTrans?.to!!)
            requireView().findViewById<AudioView>(R.id.av_little_language).setAudioBean(audioRequest)
            // The play callback only logs and returns false, which is the same answer
            // FalsePlayCallback gives, so this view differs from the one below by the logging
            // alone.
            requireView().findViewById<AudioView>(R.id.av_little_language).setPlayCallback {
                DictReporter.INSTANCE.logSuggestPick(dictBean.machineTrans?.to!!, dictBean.machineTrans?.from!!, dictBean.machineTrans?.dit!!)
                return@setPlayCallback false
            }

            requireView().findViewById<AudioView>(R.id.hl_source_repeat).setAudioBean(TranslateRequestFactory.instance.buildTextRequest("", dictBean.machineTrans?.dit!!, dictBean.machineTrans?.to!!))
            // The repeat button gets the shared FalsePlayCallback, so playing it logs nothing.
            requireView().findViewById<AudioView>(R.id.hl_source_repeat)?.setPlayCallback(FalsePlayCallback)
        }
        // A reading line is shown only when the bean says furigana exists and the target language
        // is "ja"; in every other case the line is hidden.
        if (dictBean.hasFuriganaData && dictBean.machineTrans?.to == "ja") {
            requireView().findViewById<TextView>(R.id.tv_source_text).visibility = View.VISIBLE
            // Worked example: for the entries (日本, にほん), (語, ご) and (を, no furigana), the first
            // non-empty furigana gets a trailing space, the later ones are joined directly, and an
            // entry with no furigana contributes its surface, which gives "[にほん ごを]".
            val sb = StringBuilder()
            var firstRun = true
            dictBean.furiganaList?.let {
                for (bean in it) {
                    if (bean.furigana.isNotEmpty()) {
                        if (firstRun) {
                            firstRun = false
                            sb.append(bean.furigana).append(" ")
                        } else {
                            sb.append(bean.furigana)
                        }
                    } else {
                        sb.append(bean.surface)
                    }
                }
                // When furiganaList is null the line is left visible with whatever text it already
                // holds.
                requireView().findViewById<TextView>(R.id.tv_source_text).text = "[" + sb.toString() + "]"
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_source_text).visibility = View.GONE
            // The name report is sent only when the stored "NEED_JA_NAME" flag is true, which it
            // is not by default, and a null orig_text is sent as "".
            val needusualreport = PreferenceManager.getInstance().getBoolean("NEED_JA_NAME", false)
            if (needusualreport) {
                ExtraTranslateReporter.getInstance().reportJaName(dictBean.machineTrans?.orig_text ?: "")
            }
        }
        val usualList = ArrayList<Usual>()
        try {
            // Each entry's first component becomes pos and its second component becomes the
            // values. The !! throws when usual or its list is null; the catch swallows that,
            // leaving an empty list so the section is hidden. A failure partway through keeps the
            // entries that were already added.
            dictBean.usual?.usualList!!.forEach {
                val usual = Usual()
                usual.pos = it.component1()
                usual.setValues(it.component2())
                usualList.add(usual)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The meanings section appears only when at least one entry was converted.
        if (usualList.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_more_explain).visibility = View.VISIBLE

            if (wordAdapter == null) {
                wordAdapter = UsualInfoAdapter(activity)
                requireView().findViewById<DirectListView>(R.id.dl_explain_list).setAdapter(wordAdapter)
                wordAdapter?.setUsualInfoSource(RarelyWordHighlighter())
                requireView().findViewById<DirectListView>(R.id.dl_explain_list).setNeedTopDivider(false)
                requireView().findViewById<DirectListView>(R.id.dl_explain_list).setNeedShowShadow(false)
            }
            // New items are pushed and the DirectListView is told to redraw; this runs on every
            // pass, including when the adapter was reused.
            wordAdapter?.setItems(usualList as List<UsualInfo>)
            requireView().findViewById<DirectListView>(R.id.dl_explain_list).notifyDataChange()
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_more_explain).visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.iv_feedback)?.setOnClickListener {
            // Feedback receives the origin word, the machine translation and the language pair,
            // with "" standing in for a null from or to.
            FeedbackFactory.startWithLanguagePair(dictBean.originWord,
                    dictBean.machineTrans?.dit,
                    dictBean.from ?: "", dictBean.to ?: "", dictBean.isAuto, activity)
        }
        requireView().findViewById<DictDataTitleView>(R.id.ddtv_jako_film)?.setTitle("影视原声")
        // The film section is shown only when the subtitle list exists and is non-empty. The
        // report call then uses !! on from, to and originWord, so a null in any of them throws
        // here.
        if (dictBean.bilingualFilmTelevision != null && dictBean.bilingualFilmTelevision?.list != null && (dictBean.bilingualFilmTelevision?.list?.size!! > 0)) {
            TranslateReporter.instance.reportEvent350(dictBean.machineTrans?.from!!, dictBean.machineTrans?.to!!, dictBean.originWord!!)
            requireView().findViewById<LinearLayout>(R.id.ll_jako_film_parent)?.visibility = View.VISIBLE
            if (mAdapter == null) {
                mAdapter = FilmBilingualAdapter(dictBean.machineTrans?.from!!, dictBean.machineTrans?.to!!, dictBean.originWord!!)
            }
            // Nested scrolling is turned off for this RecyclerView, and it gets a vertical,
            // non-reversed layout.
            requireView().findViewById<RecyclerView>(R.id.rl_jako_film_bilingual)?.isNestedScrollingEnabled = false
            requireView().findViewById<RecyclerView>(R.id.rl_jako_film_bilingual)?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rl_jako_film_bilingual)?.adapter = mAdapter
            // Failures while loading the adapter are printed and swallowed, and in that case the
            // section stays visible.
            try {
                mAdapter?.let {
                    it.setData(dictBean.bilingualFilmTelevision?.list)
                }
                mAdapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_jako_film_parent)?.visibility = View.GONE
        }

    }

    /**
     * Delivered on the main thread, and only while the fragment is registered, which means only
     * for instances built through create().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBaikeDataUpdate(event: BaikeHolder) {
        // The event is ignored for words longer than 15 characters (a null word counts as length
        // 0), for any source other than "zh-CHS", and for any target other than "ja" or "ko". For
        // example, a 7-character word from zh-CHS to ko passes all three checks.
        if ((dictBean.originWord?.length ?: 0) > 15) {
            return
        }
        if (dictBean.from != "zh-CHS") {
            return
        }
        if (dictBean.to != "ja" && dictBean.to != "ko") {
            return
        }
        // View work runs 100 ms later and is skipped if the fragment has no view by then.
        ThreadUtils.postDelayed(
                {
                    if (view == null) return@postDelayed
                    // With no sogouBaike or an empty list, the encyclopedia block is hidden.
                    if (event.baike?.sogouBaike == null || event.baike?.sogouBaike?.list.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.llJaKoBaiKe)?.visibility = View.GONE
                    } else {
                        //上报
                        if (dictBean.from == "zh-CHS" && dictBean.to == "ja") {
                            ExtraTranslateReporter.getInstance().reportJaBaikeShow(dictBean.originWord ?: "")
                        }
                        if (dictBean.from == "zh-CHS" && dictBean.to == "ko") {
                            ExtraTranslateReporter.getInstance().reportKoBaikeShow(dictBean.originWord ?: "")
                        }
                        requireView().findViewById<LinearLayout>(R.id.llJaKoBaiKe)?.visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rlJaKoSogouBaiKe)?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        // Despite its name, this object serves as the RecyclerView adapter. It is
                        // built from the pair and the word, with defaults used only when a value
                        // is null.
                        val sogouBaiKeAdapter = BaikeSearchRequest(dictBean.from
                                ?: "zh-CHS", dictBean.to
                                ?: "ja", dictBean.originWord
                                ?: "")
                        // The elvis binds tighter than >, so a missing list counts as size 0. With
                        // 5 entries, only the first 3 are shown and the "more" text and icon
                        // appear; with exactly 3 entries, all are shown and both controls are
                        // hidden.
                        if (event.baike?.sogouBaike?.list?.size ?: 0 > 3) {
                            sogouBaiKeAdapter.setData(event.baike?.sogouBaike?.list?.subList(0, 3))
                            requireView().findViewById<TextView>(R.id.tvJaKoBaikeMore)?.visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.ivJaKoBaikeMore)?.visibility = View.VISIBLE
                            // Tapping "more" logs a click for the active language and then opens
                            // the first entry's wapUrl in a web view. Nothing opens if the URL is
                            // null or the fragment has no activity.
                            requireView().findViewById<TextView>(R.id.tvJaKoBaikeMore)?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    //百科点击上报
                                    if (dictBean.from == "zh-CHS" && dictBean.to == "ja") {
                                        ExtraTranslateReporter.getInstance().reportJaBaikeClick(dictBean.originWord
                                                ?: "")
                                    }
                                    if (dictBean.from == "zh-CHS" && dictBean.to == "ko") {
                                        ExtraTranslateReporter.getInstance().reportKoBaikeClick(dictBean.originWord
                                                ?: "")
                                    }
                                    activity?.let { activity ->
                                        val url = event.baike?.sogouBaike?.list?.get(0)?.wapUrl
                                        if (url != null) {
                                            CommonWebViewActivity.start(activity, url, false, "搜狗百科")
                                        }
                                    }
                                }
                            })
                            // The arrow icon gets the same handler as the "more" text, so tapping
                            // either one behaves the same.
                            requireView().findViewById<ImageView>(R.id.ivJaKoBaikeMore)?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    //百科点击上报
                                    if (dictBean.from == "zh-CHS" && dictBean.to == "ja") {
                                        ExtraTranslateReporter.getInstance().reportJaBaikeClick(dictBean.originWord
                                                ?: "")
                                    }
                                    if (dictBean.from == "zh-CHS" && dictBean.to == "ko") {
                                        ExtraTranslateReporter.getInstance().reportKoBaikeClick(dictBean.originWord
                                                ?: "")
                                    }
                                    activity?.let { activity ->
                                        val url = event.baike?.sogouBaike?.list?.get(0)?.wapUrl
                                        if (url != null) {
                                            CommonWebViewActivity.start(activity, url, false, "搜狗百科")
                                        }
                                    }
                                }
                            })
                        } else {
                            sogouBaiKeAdapter.setData(event.baike?.sogouBaike?.list)
                            // Hiding both controls here matters because an earlier event with more
                            // than 3 entries may have left them visible.
                            requireView().findViewById<TextView>(R.id.tvJaKoBaikeMore)?.visibility = View.GONE
                            requireView().findViewById<ImageView>(R.id.ivJaKoBaikeMore)?.visibility = View.GONE
                        }
                        // Each event gets a fresh adapter, and a fresh layout manager was set
                        // above, so the new data replaces what an earlier event showed.
                        requireView().findViewById<RecyclerView>(R.id.rlJaKoSogouBaiKe)?.adapter = sogouBaiKeAdapter
                        requireView().findViewById<DictDataTitleView>(R.id.ddtvJaKoBaiKe)?.setTitle("百科")
                    }
                },
                100)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering happens in onDestroy rather than onDestroyView, so events can still arrive
        // while the view is gone; the view-null check in the delayed block covers that case.
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The only place that sets dictBean. It registers the instance for BaikeHolder events
         * right away, before the fragment is attached or shown.
         */
        fun create(dictBean: DictBean): JaKoDictFragment {
            val fragment = JaKoDictFragment()
            if (!EventBusHelper.isRegistered(fragment)) {
                EventBusHelper.register(fragment)
            }
            fragment.dictBean = dictBean
            return fragment
        }
    }
}
