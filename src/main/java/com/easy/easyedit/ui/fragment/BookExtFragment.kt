/*
 * Shows one book's extension records in a list and appends any new record announced through
 * EventBus. onCreate loads the book from the "bookID" argument, and initView then queries the
 * stored extensions for that book. initView needs a non-zero bookID, because it reads book with
 * !!. The fragment registers on EventBus in initView and unregisters in onDestroy.
 */
package com.easy.easyedit.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.easy.easyedit.R
import com.easy.easyedit.adapter.BookExtRecyclerAdapter
import com.easy.easyedit.model.AddExtensionEvent
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.EBookExt
import com.easy.easyedit.model.EBookExt_
import com.easy.easyedit.ui.activity.BookActivity
import com.easy.easyedit.util.boxFor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookExtFragment : BaseFragment<BookActivity>() {
    var book: EBook? = null
    var adapter: BookExtRecyclerAdapter? = null
    override fun getLayoutId(): Int = R.layout.fragment_book_extension
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        val context = context!!
        // The query keeps only rows whose bookId matches this book and whose recycled flag is
        // false, sorted by sequence in ascending order.
        val query = context.boxFor(EBookExt::class.java).query()
        query.equal(EBookExt_.bookId, book!!.id)
        query.equal(EBookExt_.recycled, false)
        query.order(EBookExt_.sequence)
        val list = query.build().find()
        val rv = view?.findViewById<RecyclerView>(R.id.recyclerView)
        rv?.layoutManager = LinearLayoutManager(context)
        adapter = BookExtRecyclerAdapter(list)
        // The empty layout is attached to the RecyclerView's parent, so it shows in place of the
        // list while the adapter holds no rows.
        adapter?.setEmptyView(R.layout.view_empty, rv?.parent as ViewGroup)
        rv?.adapter = adapter

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bookID = arguments!!.getLong("bookID")
        // A zero id returns early and leaves book null.
        if (bookID == 0L) return
        val context = context!!
        book = context.boxFor(EBook::class.java)[bookID]
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddExt(e: AddExtensionEvent) {
        // The new record goes at the end of the adapter's list; it is not placed by its sequence.
        adapter?.addData(e.bookExt)
    }
}
