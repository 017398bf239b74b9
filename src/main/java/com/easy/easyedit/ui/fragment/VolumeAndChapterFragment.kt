/*
 * Shows a book's volumes as sticky header rows, each followed by its non-recycled chapters.
 * initView builds an empty adapter and the sticky decoration, then posts RefreshVolumeAndChapter.
 * This fragment receives that event on a background thread, queries volumes and chapters by
 * sequence, and passes the finished list to the adapter on the UI thread. AddVolumeEvent appends
 * one volume. RefreshChapter reloads a single chapter row by its adapter index.
 */
package com.easy.easyedit.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.easy.easyedit.R
import com.easy.easyedit.adapter.VolumeRecyclerAdapter
import com.easy.easyedit.extension.sticky.StickyHeadContainer
import com.easy.easyedit.extension.sticky.StickyItemDecoration
import com.easy.easyedit.model.AddVolumeEvent
import com.easy.easyedit.model.ChapterItem
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.EChapter_
import com.easy.easyedit.model.EVolume
import com.easy.easyedit.model.EVolume_
import com.easy.easyedit.model.RefreshChapter
import com.easy.easyedit.model.RefreshVolumeAndChapter
import com.easy.easyedit.model.VolumeItem
import com.easy.easyedit.ui.activity.BookActivity
import com.easy.easyedit.util.boxFor
import com.easy.easyedit.util.stackString
import com.easy.easyedit.util.writeError
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VolumeAndChapterFragment : BaseFragment<BookActivity>() {
    var book: EBook? = null
    var adapter: VolumeRecyclerAdapter? = null
    override fun getLayoutId(): Int = R.layout.fragment_volume_and_chapter
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Registering must come before the post at the end of this method, or the fragment would
        // miss its own refresh event.
        EventBus.getDefault().register(this)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // The list starts empty; its rows arrive from onRefreshRecyclerView.
        adapter = VolumeRecyclerAdapter(listOf())
        adapter?.setEmptyView(R.layout.view_empty, recyclerView?.parent as ViewGroup)
        val stickyContainer =
            view?.findViewById<StickyHeadContainer>(R.id.stickyContainer)
        stickyContainer?.setDataCallback(object :
            StickyHeadContainer.DataCallback {
            // Whenever the pinned header has to show a different row, the adapter fills the
            // container with the data for that position.
            override fun onDataChange(position: Int) {
                adapter?.stickDataCallback(stickyContainer, position)
            }
        })
        // Only rows whose view type is TYPE_VOLUME are treated as sticky headers; chapter rows
        // scroll beneath them.
        recyclerView?.addItemDecoration(StickyItemDecoration(stickyContainer!!, VolumeRecyclerAdapter.TYPE_VOLUME))
        recyclerView?.adapter = adapter
        // The load needs book to be non-null, so a zero bookID argument is not allowed here.
        EventBus.getDefault().post(RefreshVolumeAndChapter(book!!.id))
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddVolume(e: AddVolumeEvent) {
        adapter?.addNewData(e.volume)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bookID = arguments!!.getLong("bookID")
        if (bookID == 0L) return
        val context = context!!
        book = context.boxFor(EBook::class.java)[bookID]
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * BACKGROUND delivery keeps the database queries off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onRefreshRecyclerView(e: RefreshVolumeAndChapter) {
        //后台线程查询
        val ctx = context!!
        val volumeQuery = ctx.boxFor(EVolume::class.java).query().run {
            equal(EVolume_.bookId, e.bookId)
            equal(EVolume_.recycled, false)
            order(EVolume_.sequence)
        }
        // There is one chapter query per volume, so a book with 3 volumes runs 4 queries in total.
        val volumeItemList = volumeQuery.build().find().map {
            val volumeItem = VolumeItem(it)
            val chapterQuery = context!!.boxFor(EChapter::class.java).query().run {
                equal(EChapter_.volumeId, it.id)
                equal(EChapter_.recycled, false)
                order(EChapter_.sequence)
            }
            // Chapters are stored as subItems so the adapter can expand them beneath their volume.
            volumeItem.subItems = chapterQuery.build().find().map { ChapterItem(it) }
            volumeItem
        }.toMutableList<MultiItemEntity>()
        //切换回主线程
        requireActivity().runOnUiThread { adapter?.setNewData(volumeItemList) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshChapter(e: RefreshChapter) {
        try {
            val data = adapter?.data!!
            // e.index is a position in the adapter's flat list. A row that is not a ChapterItem,
            // or an index outside the list, throws here and is handled by the catch below.
            val chapterItem = data[e.index] as ChapterItem
            context?.let {
                // Runs on the UI thread, so the adapter's list is not read or changed while the
                // list uses it.
                chapterItem.chapter = it.boxFor(EChapter::class.java)[e.chapterID]
                // Only the row at that index is redrawn.
                requireActivity().runOnUiThread { adapter?.notifyItemChanged(e.index) }
            } ?: throw NullPointerException()
        } catch (e1: Exception) {
            e1.printStackTrace()
            // The stack trace text is saved through writeError. If the fragment has no context, a
            // NullPointerException leaves the handler instead.
            context?.let { writeError(it, e1.stackString()) } ?: throw NullPointerException()
        }
    }
}
