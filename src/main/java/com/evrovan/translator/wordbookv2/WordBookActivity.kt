/*
 * Shows the word book screen. On each resume it picks either the entry fragment or a migrating
 * page with a status tip, going by the WeChat login flag, SyncManager's migration and enabled
 * checks, a stored NEED_MIGRATE_DB preference and network connectivity. When migration work is
 * queued, onMigrateFinish runs later as a SyncManager task and either sets a retry tip or switches
 * to the entry fragment through enterPage. onResume stamps enterTime, and onStop turns it into
 * seconds on the page for a duration report.
 */
package com.evrovan.translator.wordbookv2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import app.login2.LoginSogouManager
import app.wordbook.sync.SyncManager
import app.report.wordbook.WordbookEventReporter
import app.wordbook.sync3.WordBookReporter
import app.ui.StatusBarUtils
import app.util2.NetworkUtils
import folder.cache.PreferenceManager
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.evrovan.translator.wordbookv2.entry.MigratingFragment
import com.evrovan.translator.wordbookv2.entry.WordBookEntryFragment

class WordBookActivity : BaseActivity() {
    private var enterTime: Long = 0
    private var mWordBookEntryFragment: WordBookEntryFragment? = null
    /**
     * Created once with the activity and reused on every resume, so each replace, remove and tip
     * call targets the same instance.
     */
    private var migratingFragment = MigratingFragment.create()

    companion object {
        // Outside an Activity, such as an application or service context, the new-task flag is
        // added because startActivity from a non-Activity context requires it.
        fun start(context: Context) {
            val intent = Intent(context, WordBookActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }

    /**
     * Creates the entry fragment only on first use, then removes the migrating page and puts the
     * entry fragment in the container. Both transactions use commit, so they run asynchronously in
     * the order they were queued.
     */
    private fun enterPage() {
        if (mWordBookEntryFragment == null) {
            mWordBookEntryFragment = WordBookEntryFragment.newInstance()
        }
        supportFragmentManager.beginTransaction()
            .remove(migratingFragment)
            .commit()
        mWordBookEntryFragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.word_book_center_fl, it)
                .commit()
        }

    }

    /**
     * Queued as a sync task and run when the queued migration work completes. It checks
     * SyncManager.INSTANCE.needsMigration() again to choose between a retry tip on the migrating page and
     * entering the word book.
     */
    private fun onMigrateFinish() {
        if (!SyncManager.INSTANCE.needsMigration()) {
            migratingFragment.setTipText("请求失败，请重试一下~")
        } else {
            enterPage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wordbook_activity_wordbook)
        initView()
        StatusBarUtils.setColor(this@WordBookActivity, Color.parseColor("#3AC869"), 0)
    }

    override fun onResume() {
        super.onResume()
        // The page choice is made again on every resume, so coming back from another screen can
        // switch pages. Without the WeChat login flag the entry fragment is shown directly.
        val isWxLogin = LoginSogouManager.getInstance().isWeixinLogin
        if (isWxLogin) {
            // Logged-in users see the migrating page until the old word books have been imported
            if (!SyncManager.INSTANCE.needsMigration()) {
                // Committed at once: the tip below is set on the migrating page's view.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.word_book_center_fl, migratingFragment)
                    .commitNow()
                WordbookEventReporter.instance.reportEvent100()
                if (SyncManager.INSTANCE.isEnabled()) {
                    // The preference defaults to true when it has never been stored, so with sync
                    // enabled a fresh install takes the migration path.
                    if (PreferenceManager.getInstance().getBoolean("NEED_MIGRATE_DB", true)) {
                        // When offline, no task is queued and the offline tip stays until a later
                        // resume checks again.
                        if (NetworkUtils.isNetworkConnected(this)) {
                            migratingFragment.setTipText("狗子正在导入你的旧单词\n请耐心等待...")
                            SyncManager.INSTANCE.addTask(object : SyncManager.SyncTask {
                                override fun execute() {
                                    onMigrateFinish()
                                }
                            })
                            // Only the enabled branch calls postFinishTask after queuing the task;
                            // the disabled branch below queues the same task without it.
                            SyncManager.INSTANCE.postFinishTask()
                        } else {
                            migratingFragment.setTipText("为防止旧版单词丢失\n联网后导入成功才能使用单词本喔~")
                        }
                    } else {
                        enterPage()
                    }
                } else {
                    // With sync disabled, the task is queued without checking the network or the
                    // NEED_MIGRATE_DB preference.
                    migratingFragment.setTipText("狗子正在导入你的旧单词\n请耐心等待...")
                    SyncManager.INSTANCE.addTask(object : SyncManager.SyncTask {
                        override fun execute() {
                            onMigrateFinish()
                        }
                    })
                }

            } else {
                enterPage()
            }
        } else {
            enterPage()
        }
        // Set after the page choice on every resume, so onStop measures from the latest resume.
        enterTime = System.currentTimeMillis()
    }


    override fun onStop() {
        super.onStop()
        val stopViewTime = System.currentTimeMillis()
        // Integer division truncates, for example 2,999 ms becomes 2 seconds.
        val stayTime: Long = (stopViewTime - enterTime) / 1000
        // The login flag is read again here, so the report carries the state at the time the user
        // left the page.
        val isLogin = LoginSogouManager.getInstance().isWeixinLogin
        WordBookReporter.INSTANCE.reportWordBookStudyDuration(stayTime, isLogin)
    }


    private fun initView() {

    }
}
