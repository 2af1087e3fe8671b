/*
 * Draws the footer row of a document preview list by switching which of four sections of one
 * inflated layout is visible: no more, loading, failure or reload. The base adapter calls the show
 * and hide methods, and each method sets all four visibilities so no earlier state leaks through.
 * Binding shows the failure section, sends a report chosen by the hosting activity's type, wires a
 * Q&A link, and subscribes the error title to the shared string LiveData. showLoading likewise
 * subscribes the percentage text to the shared integer LiveData. The holder stores its current
 * observers so a later bind or showLoading removes the old one before adding the new one.
 */
package doc.preview.bottom

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import translator.report.TranslatorReporter
import app.lib.common.list.adapter.BottomAdapter as BaseLoadMoreAdapter
import ui.list.decor.LoadMoreAdapter
import com.evrovan.translator.R
import com.evrovan.translator.doctranslate_v2.preview.RenbeTecActivity
import com.evrovan.translator.doctranslate_v2.preview.horizontal.HorizontalRenbeTecActivity
import com.evrovan.translator.doctranslate_v2.web.DocQAActivity

/**
 * 文档预览列表底部：没有更多、加载进度、失败、重新加载
 */
class DocBottomAdapter(val activity: Activity?, viewType: Int, val clickListener: View.OnClickListener?) :
    BaseLoadMoreAdapter<LoadMoreAdapter<*>, DocBottomAdapter.BottomViewHolder>(viewType) {

    /**
     * attachToRoot is false because the RecyclerView adds the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup?): BottomViewHolder {
        val v = LayoutInflater.from(parent?.context).inflate(R.layout.item_doc_entry_bottom, parent, false)
        return BottomViewHolder(v)
    }

    /**
     * A bind leaves only the failure section visible; the other show methods change the section
     * from there.
     */
    override fun onBindViewHolder(host: LoadMoreAdapter<*>?, holder: BottomViewHolder?, position: Int) {
        holder?.noMoreView?.visibility = View.GONE
        holder?.failureView?.visibility = View.VISIBLE
        holder?.loadingView?.visibility = View.GONE
        holder?.reloadView?.visibility = View.GONE
        /**
         * 失败视图展示上报
         */
        when(activity){
            is RenbeTecActivity -> TranslatorReporter.getInstance().reportCameraCapture()
            is HorizontalRenbeTecActivity -> TranslatorReporter.getInstance().reportVipExit()
        }

        // The listener opens the Q&A page with the failure view's context, then reports the tap
        // only for the two known activity types; any other host sends no report.
        holder?.failureView?.findViewById<TextView>(R.id.tv_doc_qa)?.setOnClickListener {
            holder?.failureView?.context?.let {
                DocQAActivity.start(it,"https://translate.example/app/explain/desc?tab=qa","")
                /**
                 * 点击答疑入口上报
                 */
                when(activity){
                    is RenbeTecActivity -> TranslatorReporter.getInstance().reportCameraClose()
                    is HorizontalRenbeTecActivity -> TranslatorReporter.getInstance().reportVipEntry()
                }
            }
        }

        // The activity must be a non-null LifecycleOwner or this cast throws. LiveData drops the
        // observer once that lifecycle is destroyed, and each bind replaces the holder's observer.
        holder?.textObserver?.let { PreviewLiveData.getStringLiveData().removeObserver(it) }
        val textObserver = LoadingTextObserver(holder)
        holder?.textObserver = textObserver
        PreviewLiveData.getStringLiveData().observe(activity as LifecycleOwner, textObserver)
    }

    /**
     * Writes each string emitted on the shared LiveData into the failure title; a null value
     * leaves the title empty.
     */
    class LoadingTextObserver( private val holder: BottomViewHolder?): Observer<String> {
        override fun onChanged(t: String?) {
            holder?.failureView?.findViewById<TextView>(R.id.tv_doc_error_title)?.text = t
        }

    }

    /**
     * Sets the visibilities the same way as the other state methods, but also starts progress
     * updates for the loading text.
     */
    override fun showLoading(host: LoadMoreAdapter<*>?, holder: BottomViewHolder?, position: Int) {
        holder?.noMoreView?.visibility = View.GONE
        holder?.failureView?.visibility = View.GONE
        holder?.loadingView?.visibility = View.VISIBLE
        holder?.reloadView?.visibility = View.GONE
        // Each showLoading call replaces the holder's progress observer tied to the activity's
        // lifecycle.
        holder?.progressObserver?.let { PreviewLiveData.getIntLiveData().removeObserver(it) }
        val progressObserver = ProgressObserver(holder)
        holder?.progressObserver = progressObserver
        PreviewLiveData.getIntLiveData().observe(activity as LifecycleOwner,progressObserver)
    }

    /**
     * Only the no-more marker is shown; no observer is added here.
     */
    override fun showNoMore(host: LoadMoreAdapter<*>?, holder: BottomViewHolder?, position: Int) {
        holder?.noMoreView?.visibility = View.VISIBLE
        holder?.failureView?.visibility = View.GONE
        holder?.loadingView?.visibility = View.GONE
        holder?.reloadView?.visibility = View.GONE
    }

    override fun showReload(host: LoadMoreAdapter<*>?, holder: BottomViewHolder?, position: Int) {
        holder?.noMoreView?.visibility = View.GONE
        holder?.failureView?.visibility = View.GONE
        holder?.loadingView?.visibility = View.GONE
        holder?.reloadView?.visibility = View.VISIBLE
        // The listener is set again on each call and passes the reload view to the adapter's
        // listener; when that listener is null, taps do nothing.
        holder?.reloadView?.setOnClickListener {
            clickListener?.onClick(holder?.reloadView)
        }
    }

    /**
     * All four sections are gone, so the footer shows no content.
     */
    override fun hideAll(host: LoadMoreAdapter<*>?, holder: BottomViewHolder?, position: Int) {
        holder?.noMoreView?.visibility = View.GONE
        holder?.failureView?.visibility = View.GONE
        holder?.loadingView?.visibility = View.GONE
        holder?.reloadView?.visibility = View.GONE
    }

    class ProgressObserver constructor( private val holder: DocBottomAdapter.BottomViewHolder?):Observer<Int>{
        override fun onChanged(t: Int?) {
            // An emitted 42 shows "42%"; a null value gives "null%" because toString is called on
            // the nullable Int.
            holder?.loadingView?.findViewById<TextView>(R.id.tv_doc_loading_text)?.text = t.toString()+"%"
            holder?.loadingView?.findViewById<TextView>(R.id.tv_doc_loading_text)?.visibility = View.VISIBLE
            // At exactly 100 the label is hidden again, so a finished load shows no percentage;
            // values above 100 stay visible.
            if (t == 100) holder?.loadingView?.findViewById<TextView>(R.id.tv_doc_loading_text)?.visibility = View.GONE
        }
    }

    /**
     * Looks up the four section views once per holder, and stores the observers that the adapter
     * replaces on each bind or showLoading call.
     */
    class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val noMoreView = itemView.findViewById<View>(R.id.bottom_no_more)
        val loadingView = itemView.findViewById<View>(R.id.layout_loading)
        val failureView = itemView.findViewById<View>(R.id.layout_failure)
        val reloadView = itemView.findViewById<View>(R.id.bottom_reload_wrapper)
        var textObserver: Observer<String>? = null
        var progressObserver: Observer<Int>? = null
    }
}
