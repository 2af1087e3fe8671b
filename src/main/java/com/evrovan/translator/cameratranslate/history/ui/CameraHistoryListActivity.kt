/*
 * Shows the camera-translation history as a two-column grid and stores the history-recording
 * switch in a preference. The presenter is built with this activity as its view and is loaded from
 * initView; showLlist and showEmpty are the view callbacks it receives. thEdit toggles the
 * adapter's selectMode, and the adapter listener's select counts drive the title, the isAllSelect
 * state and the delete button. Deleting splits database into kept and selected beans and asks for
 * confirmation. It then either wipes everything or animates the removal with DiffUtil and deletes
 * the selected rows through HistoryDao. Returning from the detail screen reloads from the static
 * list on HistoryPresenter.companion, and onDestroy clears that list.
 */
package com.evrovan.translator.cameratranslate.history.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.cameratranslate.history.data.CameraTranslateHistoryBean
import com.suke.widget.SwitchButton
import app.ui.ClickThrottle
import app.util3.DensityUtils
import app.ui.ImageLoader
import app.util2.ThreadUtils
import folder.cache.PreferenceManager
import app.camera.history.HistoryActions
import app.camera.history.HistoryPresenter
import app.camera.history.HistoryView
import app.camera.history.adapter.HistoryAdapter
import app.camera.history.adapter.HistoryDiffCallback
import app.camera.history.dao.HistoryDao
import camera.dialog.ConfirmDialogHelper
import app.report.photo.CameraReporter
import app.display.SystemUtils
import ui.list.decor.GridSpacingDecoration
import kotlinx.android.synthetic.main.activity_thistory.*

class CameraHistoryListActivity : BaseActivity(), HistoryView {

    // Request code for the detail screen; onActivityResult reloads the grid only when this code
    // comes back with RESULT_OK.
    val RESULT_DETAIL_CODE = 11

    var historyListAdapter: HistoryAdapter? = null

    // Built with this activity as its HistoryView; initView calls load() on it once.
    var persenter: HistoryActions = HistoryPresenter(this)

    // True only while every database item is selected; setAllSelectStatus reads it to pick the
    // checkbox drawable and the delete label.
    var isAllSelect = false

    // Checked by onItemClick, which ignores taps while this is true.
    var inDeletingAnimation = false

    var manager: GridLayoutManager? = null

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, CameraHistoryListActivity::class.java)
            // A non-Activity context has no task to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RESULT_DETAIL_CODE && resultCode == RESULT_OK) {
            //重新加载adapter内容
            val list = HistoryPresenter.companion.history
            // A non-empty shared list replaces the adapter items. A null or empty one clears the
            // grid and switches to the empty state instead.
            if (list != null && list.size > 0) {
                historyListAdapter?.items = list
                historyListAdapter?.notifyDataSetChanged()
                return
            }
            historyListAdapter?.database?.clear()
            historyListAdapter?.notifyDataSetChanged()
            showEmpty()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thistory)
        initView()
        checkShowGuide()
    }

    override fun onDestroy() {
        try {
            // Drops the static history list so it does not outlive this screen.
            HistoryPresenter.companion.history = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

        CameraReporter.getInstance().reportTextTap()
        super.onDestroy()
        ImageLoader.getInstance().clearMemoryCache()
    }

    private fun initView() {
        // Defaults to true, so history is recorded until the user turns the switch off.
        sbSwitch?.isChecked = PreferenceManager.getInstance().getBoolean("RECORD_CAMERA_HISTORY", true)
        sbSwitch?.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                if (isChecked) {
                    CameraReporter.getInstance().reportTranslateStart()
                } else {
                    CameraReporter.getInstance().reportTranslateStop()
                }
                hideGuide()
                PreferenceManager.getInstance().putBoolean("RECORD_CAMERA_HISTORY", isChecked)
            }
        })
        thAppbar?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // A negative offset means the app bar has started collapsing, which dismisses the
                // guide.
                if (verticalOffset < 0) {
                    hideGuide()
                }
            }
        })
        historyListAdapter = HistoryAdapter()
        historyListAdapter?.listener = object : HistoryAdapter.ItemListener {

            override fun onItemClick(position: Int, textView: View) {
                // Taps are ignored while a partial deletion is being applied.
                if (inDeletingAnimation) {
                    return
                }
                try {
                    // When ClickThrottle refuses the click, nothing is opened.
                    if (!ClickThrottle.allowClick()) {
                        return
                    }
                    CameraReporter.getInstance().reportArClose()
                    val intent = Intent(this@CameraHistoryListActivity, CameraHistoryDetailActivity::class.java)
                    intent.putExtra("init_pos", position)
                    // The tapped view is the shared element, under the transition name "thd", and
                    // the position travels as "init_pos".
                    val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this@CameraHistoryListActivity, textView, "thd")
                    ActivityCompat.startActivityForResult(this@CameraHistoryListActivity, intent, RESULT_DETAIL_CODE, compat.toBundle())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onSelectCountChanged(selectCount: Int) {
                thEditTitle.text = "已选($selectCount)"
                // True only when the count equals the database size: 3 of 3 selected gives true, 2
                // of 3 gives false.
                isAllSelect = (historyListAdapter != null
                        && historyListAdapter?.database != null
                        && selectCount == historyListAdapter!!.database!!.size)
                setAllSelectStatus()
                // With zero selected the delete button is disabled and dimmed to alpha 0.3.
                thDel.isEnabled = (selectCount > 0)
                if (selectCount > 0) {
                    thDel?.alpha = 1f
                } else {
                    thDel?.alpha = 0.3f
                }
            }
        }
        manager = GridLayoutManager(this, 2)
        rlHistory?.layoutManager = manager
        rlHistory?.adapter = historyListAdapter
        // Two columns with 6dp spacing, matching the two-span GridLayoutManager above.
        rlHistory?.addItemDecoration(GridSpacingDecoration(2, DensityUtils.dp2px(SogouApplication.getAppContext(), 6f), false))
        thEdit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Flips selectMode; setModelIsEdit also clears every item's isSelect in both
                // directions.
                if (!historyListAdapter!!.selectMode) {
                    CameraReporter.getInstance().reportOcrPlay()
                } else {
                    //退出编辑
                    CameraReporter.getInstance().reportOcrResult()
                }
                setModelIsEdit(!historyListAdapter!!.selectMode)
            }
        })
        ivBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        thDel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (historyListAdapter == null || historyListAdapter?.database == null) {
                    return
                }
                CameraReporter.getInstance().reportOcrShare()
                // This splits the list into the kept items and the selected ones. The selection
                // stays as it is until the dialog is answered, so 取消 keeps it.
                val newList = ArrayList<CameraTranslateHistoryBean>()
                var selectedIdList = ArrayList<CameraTranslateHistoryBean>()

                var deleteCount = 0
                // Kept beans go to newList and selected ones to selectedIdList, with deleteCount
                // counting the latter.
                historyListAdapter!!.database!!.forEach {
                    if (!it.isSelect) {
                        newList.add(it)
                    } else {
                        deleteCount++
                        selectedIdList.add(it)
                    }
                }
                // With 5 items and 2 selected the title is "确认删除这2条拍照记录"; with 5 of 5 selected it
                // is the delete-all text.
                val title = if (deleteCount == historyListAdapter!!.database!!.size)
                    "确认删除全部拍照翻译记录"
                else
                    "确认删除这${deleteCount}条拍照记录"

                // The delete action runs only from this listener; DialogDismissListener is the
                // no-op second listener.
                ConfirmDialogHelper().showConfirmDialog(
                    this@CameraHistoryListActivity, "",
                    title, "删除",
                    object : View.OnClickListener {
                        override fun onClick(view: View) {
                            CameraReporter.getInstance().reportOcrSave()
                            // Deleting everything clears the list, the DAO and the edit mode, and
                            // shows the empty state without any diff.
                            if (deleteCount == historyListAdapter!!.database!!.size) {
                                historyListAdapter?.database?.clear()
                                historyListAdapter?.notifyDataSetChanged()
                                HistoryDao.getInstance().clearAll()
                                showEmpty()
                                setModelIsEdit(false)
                            } else {
                                // Leaves selection mode, then diffs the current database against
                                // newList with move detection on and dispatches the removals to
                                // the adapter.
                                inDeletingAnimation = true
                                historyListAdapter?.selectMode = false
                                val diffResult = DiffUtil.calculateDiff(HistoryDiffCallback(historyListAdapter?.database, newList), true)
                                if (historyListAdapter != null) {
                                    diffResult.dispatchUpdatesTo(historyListAdapter!!)
                                }

                                // The adapter's items are replaced only after the dispatch, so the
                                // diff is computed against the old content. Only the selected
                                // beans are removed from storage.
                                historyListAdapter?.items = newList
                                HistoryDao.getInstance().deleteItems(selectedIdList)
                                inDeletingAnimation = false
                                // Resets the header to non-edit by hand rather than through
                                // setModelIsEdit, so the remaining items are not rebound again.
                                thEdit.text = "编辑"
                                thEditTitle.text = getString(R.string.v7_translator_text)
                                isAllSelect = false
                                showAllSelect(false)
                                setAllSelectStatus()
                            }
                        }
                    },
                    DialogDismissListener
                )
            }
        })
        thAllCb?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                changeAllSelect()
            }
        })
        thAllSelect?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                changeAllSelect()
            }
        })
        thAllSelectGroup?.setOnClickListener(ConsumeClickListener)
        persenter.load()
    }

    // Flips isAllSelect and writes it to every bean. It refreshes all rows with payload 1 and
    // reports either the full size or 0 through the listener, so the title and delete button
    // follow. Needs a non-null adapter and database.
    fun changeAllSelect() {
        if (isAllSelect) {
            CameraReporter.getInstance().reportOcrOpen()
        } else {
            CameraReporter.getInstance().reportOcrCopy()
        }
        isAllSelect = !isAllSelect
        setAllSelectStatus()
        historyListAdapter!!.database!!.forEach {
            it.isSelect = isAllSelect
        }
        if (historyListAdapter != null) {
            historyListAdapter!!.notifyItemRangeChanged(0, historyListAdapter!!.database!!.size, 1)
        }
        if (isAllSelect) {
            historyListAdapter?.listener!!.onSelectCountChanged(historyListAdapter!!.database!!.size)
        } else {
            historyListAdapter?.listener!!.onSelectCountChanged(0)
        }
    }

    fun checkShowGuide() {
        // The flag is set as soon as the guide is shown, so it appears once. It hides itself after
        // 3000 ms.
        if (!PreferenceManager.getInstance().getBoolean("TRANS_HISTORY_GUIDE")) {
            thGuide?.visibility = View.VISIBLE
            // The two-argument Html.fromHtml exists only from API 24 (N); older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                thGuideTv.text = Html.fromHtml("开启可<font color='#099442'>自动保存</font><br/>拍照翻译历史", Html.FROM_HTML_MODE_LEGACY)
            } else {
                thGuideTv.text = Html.fromHtml("开启可<font color='#099442'>自动保存</font><br/>拍照翻译历史")
            }
            PreferenceManager.getInstance().putBoolean("TRANS_HISTORY_GUIDE", true)
            ThreadUtils.postDelayed(object : Runnable {
                override fun run() {
                    hideGuide()
                }
            }, 3000)
        }
    }

    fun hideGuide() {
        thGuide?.visibility = View.GONE
    }

    fun setAllSelectStatus() {
        if (isAllSelect) {
            thAllCb?.setBackgroundResource(R.drawable.history_select_all_checked)
            thDel?.text = "全部删除"
        } else {
            thAllCb?.setBackgroundResource(R.drawable.history_select_all_unchecked)
            thDel?.text = "删除"
        }
    }

    fun showAllSelect(show: Boolean) {
        if (show) {
            thAllSelectGroup?.visibility = View.VISIBLE
            // A 50dp bottom padding keeps the last row clear of the select-all bar. If the last
            // item is visible, the list scrolls to it: with 10 items and last visible position 9,
            // 9 >= 9 scrolls to 9.
            rlHistory?.setPadding(rlHistory!!.paddingLeft, rlHistory!!.paddingTop, rlHistory!!.paddingRight,
                    SystemUtils.dp2px(SogouApplication.getAppContext(), 50f))
            if (manager!!.findLastVisibleItemPosition() >= historyListAdapter?.database?.size!! - 1) {
                rlHistory?.scrollToPosition(historyListAdapter?.database?.size!! - 1)
            }
        } else {
            thAllSelectGroup?.visibility = View.GONE
            rlHistory?.setPadding(rlHistory!!.paddingLeft, rlHistory!!.paddingTop, rlHistory!!.paddingRight, 0)
        }
    }

    fun setModelIsEdit(isEdit: Boolean) {
        // A null or empty database forces the non-edit state and returns, whatever isEdit asks
        // for.
        if (historyListAdapter?.database == null
                || (historyListAdapter != null && historyListAdapter?.database != null && historyListAdapter?.database?.size!! == 0)
        ) {
            showAllSelect(false)
            thEdit.text = "编辑"
            thEditTitle.text = getString(R.string.v7_translator_text)
            historyListAdapter?.selectMode = false
            isAllSelect = false
            setAllSelectStatus()
            return
        }
        //true 表示进入编辑
        historyListAdapter!!.database!!.forEach {
            // Selections are cleared both when entering and when leaving edit mode.
            it.isSelect = false
        }
        historyListAdapter?.selectMode = isEdit
        if (historyListAdapter != null) {
            historyListAdapter!!.notifyItemRangeChanged(0, historyListAdapter!!.database!!.size, 1)
        }
        if (isEdit) {
            thEdit.text = "取消"
            thEditTitle.text = "已选(0)"
            isAllSelect = false
            setAllSelectStatus()
        } else {
            thEdit.text = "编辑"
            thEditTitle.text = getString(R.string.v7_translator_text)
        }
        showAllSelect(isEdit)
        // Nothing is selected after the reset, so delete starts disabled and dimmed.
        thDel?.isEnabled = false
        thDel?.alpha = 0.3f
    }

    fun hideEmpty() {
        thNoRecord?.visibility = View.GONE
    }

    override fun showLlist(data: MutableList<CameraTranslateHistoryBean>) {
        thEdit.isEnabled = true
        thEdit.visibility = View.VISIBLE
        hideEmpty()
        // The loaded data is appended to the existing database, not swapped in.
        historyListAdapter?.database?.addAll(data)
        historyListAdapter?.notifyDataSetChanged()
    }

    override fun showEmpty() {
        thEdit.isEnabled = false
        thEdit.visibility = View.GONE
        thNoRecord?.visibility = View.VISIBLE
        // Expands the app bar so the empty-state view is visible.
        thAppbar?.setExpanded(true)
    }
}
