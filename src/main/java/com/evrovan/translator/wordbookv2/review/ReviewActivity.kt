/*
 * Runs the review screen for one word book. start() puts the launch arguments into the Intent
 * under the companion keys, and onCreate reads them back under the same keys and passes them to
 * ReviewParentView.initData. EventBus events that carry a ReviewItemHolder remove a word from the
 * view on the main thread and then delete it from ReviewWordTable on a background executor.
 * onResume stamps resumeTime, and onPause reports the time elapsed since then to one of two
 * reporters, chosen by bookType.
 */
package com.evrovan.translator.wordbookv2.review

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.voice.VoiceHelper
import thread.pool.BackgroundExecutor
import g.l.p.d1.report.WordBookReporter as ReviewReporter
import app.db.reviewword.ReviewWordTable
import app.review.schedule.ReviewItemHolder
import app.report.wordbook.TranslateEventReporter
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.evrovan.translator.wordbookv2.view.ReviewParentView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReviewActivity : BaseActivity() {
    // time the page was last resumed
    var resumeTime = 0L
    /**
     * Defaults to 1 and is replaced in onCreate. onPause reads it: 2 sends the dwell time to
     * TranslateEventReporter, and any other value sends it to ReviewReporter.
     */
    private var bookType = 1
    private var bookName = ""
    override fun isNeedEventBus() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets only system UI flags on the window's decor view, so calling it before
        // setContentView is fine.
        setFullScreen()
        setContentView(R.layout.activity_review)
        // The anonymous listener captures this activity, which is why onDestroy sets clickEvent
        // back to null.
        findViewById<ReviewParentView>(R.id.parentView)?.clickEvent = (object : ReviewParentView.ClickEventListener {
            override fun onBack() {
                finish()
            }
        })
        // Missing extras fall back to a type of 1, an id of 0, a version of -1 and allInReview
        // false, and a null name becomes an empty string.
        bookType = intent.getIntExtra(BOOK_TYPE, 1)
        val id = intent.getIntExtra(BOOK_ID, 0)
        bookName = intent.getStringExtra(BOOK_NAME) ?: ""
        val version = intent.getIntExtra(BOOK_UPDATE_VERSION, -1)
        val allInReview = intent.getBooleanExtra(ALL_IN_REVIEW, false)
        findViewById<ReviewParentView>(R.id.parentView)?.initData(id, bookType, bookName, version, allInReview)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteWord(event: ReviewItemHolder) {
        // An event whose item is null is ignored. The view drops the word first on the main
        // thread, and the table delete then runs off the main thread so database work does not
        // block the UI.
        event.item?.let {
            findViewById<ReviewParentView>(R.id.parentView)?.deleteReviewWord(it)
            BackgroundExecutor.getInstance().execute(Runnable { ReviewWordTable.companion.deleteWord(it) })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<ReviewParentView>(R.id.parentView)?.clickEvent = null
    }

    override fun onPause() {
        super.onPause()
        // The voice helper is released on every pause, not only when the activity finishes.
        VoiceHelper.release()
        // report how long the page has been shown since it was resumed
        if (bookType == 2) {
            // Book type 2 goes to a separate reporter. Elapsed time is measured from resumeTime, which
            // onResume sets.
            TranslateEventReporter.instance.reportEvent3128(System.currentTimeMillis() - resumeTime)
        } else {
            // If onResume ran at 10000 ms and onPause runs at 25000 ms, 15000 is reported together
            // with the book name and type.
            ReviewReporter.getInstance().reportEvent364(System.currentTimeMillis() - resumeTime, bookName, bookType)
        }
    }

    override fun onResume() {
        super.onResume()
        // The view refreshes its state before resumeTime is reset, so the refresh time counts
        // toward the next reported duration.
        findViewById<ReviewParentView>(R.id.parentView)?.updateState()
        resumeTime = System.currentTimeMillis()
    }

    fun setFullScreen() {
        val decorView = window.decorView
        // Lets the layout extend behind the system bars while keeping stable insets.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    companion object {
        const val BOOK_TYPE = "BOOK_TYPE"
        const val BOOK_NAME = "BOOK_NAME"
        const val BOOK_ID = "BOOK_ID"
        const val BOOK_UPDATE_VERSION = "BOOK_UPDATE_VERSION"
        const val ALL_IN_REVIEW = "ALL_IN_REVIEW"

        /**
         * The extras use the same keys that onCreate reads, so a key renamed in one place must be
         * renamed in the other.
         */
        fun start(context: Context,
                  bookType: Int,
                  bookName: String,
                  bookId: Int,
                  bookUpdateVersion: Int,
                  allInReview: Boolean) {
            val intent = Intent(context, ReviewActivity::class.java)
            intent.putExtra(BOOK_TYPE, bookType)
            intent.putExtra(BOOK_NAME, bookName)
            intent.putExtra(BOOK_ID, bookId)
            intent.putExtra(BOOK_UPDATE_VERSION, bookUpdateVersion)
            intent.putExtra(ALL_IN_REVIEW, allInReview)
            context.startActivity(intent)
        }
    }

}
