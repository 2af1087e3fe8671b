/*
 * Shows recommended system word books as cards with name, word count, cover image and an add
 * button. Tapping a card reports an event and opens that book's word list. Tapping the add button
 * reports two events and, when isWeixinLogin is true, calls addBook at once; otherwise it opens
 * the login entry and calls addBook after a successful login. addBook sends a one-entry sync
 * request, showing host loading through loadingCallback until a reply arrives. When the reply's
 * code is 0, it also notifies addedListener with the book id.
 */
package com.evrovan.translator.wordbookv2.recommend

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.display.SystemUtils
import app.login2.LoginSogouManager
import app.login2.ResponseUIListenerAdapter
import app.network.ResponseCallback
import g.l.p.d1.report.WordBookReporter as WordBookStatistics
import app.wordbook.sync.WordSyncApi
import app.wordbook.sync2.SysWordBookBean
import app.wordbook.sync2.WordBookSyncRequest
import app.wordbook.sync2.WordBookSyncResponse
import app.wordbook.sync3.WordBookReporter
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest
import ocr.translate.Logger2
import com.evrovan.baselib.STToastUtils
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.login.SogouLoginEntryActivity
import com.evrovan.translator.wordbookv2.bean.WordBookSyncOperationInfo
import com.evrovan.translator.wordbookv2.wordlist.WordListActivity
import com.bumptech.glide.Glide

import org.json.JSONObject

class RecommendBookListAdapter : RecyclerView.Adapter<RecommendBookListAdapter.BookViewHolder>() {

    /**
     * Assigning a new list rebinds every row through notifyDataSetChanged; changing the existing
     * list in place sends no notification.
     */
    var bookList: MutableList<SysWordBookBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var loadingCallback: RecommendBookFragment.HostCallback? = null

    /**
     * Supplies the source value for the card-click report; with no provider the report uses 1.
     */
    var sourceProvider : SourceProvider? = null

    var addedListener : AddedListener? = null

    var tag = "RecommendBookListAdapter"
        private set
    /**
     * Computed once, in pixels, from 21dp against the application context, and shared by every
     * row's outline.
     */
    val cornerRadius = SystemUtils.dpToPx(SogouApplication.getAppContext(), 21f)

    class BookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.recomBookName)
        val countView: TextView = itemView.findViewById(R.id.recomWordsCount)
        val reviewView: View = itemView.findViewById(R.id.recomWordsReview)
        val bgView: ImageView = itemView.findViewById(R.id.recomBg)
        val fakeHolder: View = itemView.findViewById(R.id.recomFakeHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_recommend_bubble_book_item, parent, false)
        // Clipping to the outline makes the rounded rectangle below cut the drawn cover image, not
        // just the shadow.
        itemView.findViewById<ImageView>(R.id.recomBg)?.clipToOutline = true
        itemView.findViewById<ImageView>(R.id.recomBg)?.outlineProvider =  object :ViewOutlineProvider(){
            override fun getOutline(view: View?, outline: Outline?) {
                // Extend the outline below the view so only the top corners appear rounded
                outline?.setRoundRect(0, 0, view?.width?:0, (view?.height?:0) + cornerRadius, cornerRadius.toFloat())
            }

        }
        return BookViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return bookList?.size ?: 0
    }

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        // A null or empty list binds nothing, and any exception thrown while binding is only
        // printed.
        if (!bookList.isNullOrEmpty()) {
            try {
                holder.nameView.text = bookList!![position].bookName
                holder.countView.text = "${bookList!![position].wordCount}词"
                // The click lambdas index bookList with this bind's position when the click
                // happens, not when the row is bound.
                holder.reviewView.setOnClickListener {
                    WordBookReporter.INSTANCE.reportWordBookToggle(
                        LoginSogouManager.getInstance().isWeixinLogin,
                        bookList!![position].type,
                        bookList!![position].bookName?:""
                    )
                    WordBookStatistics.getInstance().reportEvent103(
                        bookList!![position].type,
                        bookList!![position].bookName?:"",
                        LoginSogouManager.getInstance().isWeixinLogin
                    )
                    // A logged-in user adds the book at once; otherwise addBook runs only from the
                    // login success callback, and a failed login adds nothing.
                    if (LoginSogouManager.getInstance().isWeixinLogin) {
                        addBook(bookList?.get(position) , holder.itemView.context)
                    } else {
                        SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(holder.reviewView.context, 9,
                            object : ResponseUIListenerAdapter() {
                                override fun onFail(errorCode: Int, message: String?) {
                                    super.onFail(errorCode, message)
                                }

                                override fun onSuccess(json: JSONObject?) {
                                    super.onSuccess(json)
                                    addBook(bookList?.get(position) , holder.itemView.context)
                                }
                            })
                    }
                }
                holder.itemView.setOnClickListener {
                    try {
                        WordBookStatistics.getInstance().reportEvent102(
                            bookList!![position].type,
                            bookList!![position].bookName?:"",
                            LoginSogouManager.getInstance().isWeixinLogin,
                            sourceProvider?.sourceId?:1
                        )
                        // Opens the word list with the book's id, its name or an empty string, and
                        // its type.
                        WordListActivity.openSystemBookList(
                            holder.itemView.context, bookList!![position].id,
                            bookList?.get(position)?.bookName?:"",bookList?.get(position)?.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // With an empty coverUrl, the pending Glide load is cleared and the drawable
                // removed, so a recycled row does not keep the previous book's cover.
                if (bookList!![position].coverUrl.isNotEmpty()) {
                    Glide.with(holder.itemView).load(bookList!![position].coverUrl)
                        .into(holder.bgView)
                } else {
                    Glide.with(holder.itemView).clear(holder.bgView)
                    holder.bgView.setImageDrawable(null)
                }
                // The spacer is hidden on even adapter positions and shown on odd ones, e.g.
                // position 3 makes it VISIBLE.
                if(holder.adapterPosition % 2 == 0) {
                    holder.fakeHolder.visibility = View.GONE
                }else {
                    holder.fakeHolder.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Does nothing for a null book; the Context is used only for the result toasts.
     */
    fun addBook(book: SysWordBookBean? , context: Context) {
        book?:return
        try {
            val list = ArrayList<WordBookSyncRequest>()
            Logger2.logDebugWithTag(tag, "systemId:${book.id}")
            // The request list holds one entry built from the book's id, name and word count, with
            // the remaining arguments as fixed values.
            val info = WordBookSyncOperationInfo(0, book.id, book.bookName, 0, 0, book.wordCount, 0, 1, 0)
            list.add(WordBookSyncRequest(info))
            // Loading is shown before the network call, and both onSuccess and onError hide it.
            loadingCallback?.showHostLoading()
            val userId = LoginSogouManager.getInstance().userId
            WordSyncApi.syncBookInfo(userId, list, object : ResponseCallback<WordBookSyncResponse> {
                    override fun onSuccess(response: WordBookSyncResponse, request: NetworkRequest?) {
                        try {
                            loadingCallback?.hideHostLoading()
                            Logger2.logErrorWithTag(tag, "onSuccess")
                            // Only code 0 counts as success; any other code shows the failure
                            // toast and skips the listener and both reports.
                            if (response.code == 0) {
                                STToastUtils.show(context, "加入成功")
                                addedListener?.onAdded(book.id)
                                WordBookReporter.INSTANCE.reportWordBookDetailClick(book.bookName?:"")
                                WordBookReporter.INSTANCE.reportWordBookGradeChange(book.type, book.bookName?:"")
                            } else {
                                STToastUtils.show(context, "加入失败")
                            }
                        } catch (e : Exception) {
                            e.printStackTrace()
                        }
                    }

                    // A network error hides loading and shows the same failure toast, with no
                    // retry.
                    override fun onError(networkError: NetworkError?, request: NetworkRequest?) {
                        loadingCallback?.hideHostLoading()
                        Logger2.logErrorWithTag(tag, "onError")
                        STToastUtils.show(context, "加入失败")
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Implemented by the host to report which source the card clicks come from.
     */
    interface SourceProvider {
        val sourceId : Int
    }

    /**
     * Receives the id of a book once the server has accepted the add request.
     */
    interface AddedListener {
        fun onAdded(id : Int)
    }
}
