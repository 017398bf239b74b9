/*
 * Main screen that lists the books not in the recycle bin, in sequence order, as a grid or a list
 * depending on Settings.isGrid. onInitView registers with EventBus and builds the toolbar, the
 * side drawer, the list and the side menu, and onDestroy unregisters. Each layout switch builds a
 * fresh adapter over an empty list and reloads the books into it. EventBus events append a book,
 * reload the whole list or redraw one row.
 */
package com.easy.easyedit.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.easy.easyedit.R
import com.easy.easyedit.adapter.BookGridRecyclerAdapter
import com.easy.easyedit.adapter.BookRecyclerAdapter
import com.easy.easyedit.model.AddBookEvent
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.EBook_
import com.easy.easyedit.model.LoadBookEvent
import com.easy.easyedit.model.RefreshBookItem
import com.easy.easyedit.model.Settings
import com.easy.easyedit.ui.widget.DragLayout
import com.easy.easyedit.util.boxFor
import com.easy.easyedit.util.i
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity(true) {

    /**
     * Replaced on each setAdapter call, so the subscribers and the menu toggle always act on the
     * current adapter. It must be assigned before any handler reads it.
     */
    private lateinit var adapter: BaseQuickAdapter<EBook, BaseViewHolder>

    private fun initDragLayout() {
        findViewById<DragLayout>(R.id.dl).setDragListener(object : DragLayout.DragListener {
            override fun onOpen() {

            }

            override fun onClose() {

            }

            override fun onDrag(percent: Float) {
                // Fades the menu icon as the drawer opens: percent 0 gives alpha 255, 0.5 gives
                // 127 and 1 gives 0.
                findViewById<Toolbar>(R.id.toolBar).navigationIcon?.alpha = (255f - percent * 255f).toInt()
            }
        })

        findViewById<FloatingActionButton>(R.id.fabAddBook).setOnClickListener {
            startActivity<NewBookActivity>()
        }
    }

    private fun initLeftMenu() {
        findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener {
            startActivity<SettingActivity>()
        }

        findViewById<LinearLayout>(R.id.ll_recycle).setOnClickListener {
            startActivity<RecycleActivity>()
        }

        findViewById<LinearLayout>(R.id.ll_analytics).setOnClickListener {
            startActivity<AnalyticsActivity>()
        }
    }

    private fun initRecyclerView() {

        setAdapter(Settings.isGrid)
    }

    private fun initToolBar() {
        // Both views are pushed down by the status bar height so their content starts below it.
        findViewById<RelativeLayout>(R.id.rlLeft).setPadding(0, getStatusBarHeight(), 0, 0)
        findViewById<Toolbar>(R.id.toolBar).setPadding(0, getStatusBarHeight(), 0, 0)
        setSupportActionBar(findViewById(R.id.toolBar))
        supportActionBar?.title = null
        findViewById<Toolbar>(R.id.toolBar).setNavigationOnClickListener {
            findViewById<DragLayout>(R.id.dl).open()
        }
    }

    private fun joinUs() {
        val pref = getSharedPreferences("FirstInstallData", Context.MODE_PRIVATE)
        if (pref.getLong("firstDate", 0) == 0L) {
            pref.edit().putLong("firstDate", System.currentTimeMillis()).apply()
        } else {
            if (pref.getBoolean("isFirst", true)) {
            }
        }

    }

    private fun setAdapter(isGrid: Boolean) {
        if (isGrid) {
            // The column count comes from Settings.gridItemCount as read at the moment of the
            // switch.
            findViewById<RecyclerView>(R.id.worksRecyclerView).layoutManager = GridLayoutManager(this, Settings.gridItemCount)
            val data = ArrayList<EBook>()
            adapter = BookGridRecyclerAdapter(data)
        } else {
            findViewById<RecyclerView>(R.id.worksRecyclerView).layoutManager = LinearLayoutManager(this)
            val data = ArrayList<EBook>()
            adapter = BookRecyclerAdapter(data)
        }
        // The empty view is inflated into the RecyclerView's parent and shows while the adapter's
        // data is empty.
        adapter.setEmptyView(R.layout.view_empty, findViewById<RecyclerView>(R.id.worksRecyclerView).parent as ViewGroup)
        findViewById<RecyclerView>(R.id.worksRecyclerView).adapter = adapter
        // This is a direct call, not an EventBus post, so the query runs on the calling main
        // thread and runOnUiThread applies the result at once.
        onLoadBook(LoadBookEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddBook(e: AddBookEvent) {
        // Appends to the current adapter's list, so the new book sits at the end whatever its
        // sequence until the next reload sorts the list again.
        adapter.addData(e.book)
        findViewById<RecyclerView>(R.id.worksRecyclerView).adapter?.notifyDataSetChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        // The title names the layout a tap will switch to, and onOptionsItemSelected keeps it in
        // step.
        menu?.findItem(R.id.item_add)?.setTitle(if (Settings.isGrid) "列表" else "九宫")
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onInitView() {
        super.onInitView()
        // Registered before the list is built, and initRecyclerView assigns adapter just after,
        // since every handler uses it.
        EventBus.getDefault().register(this)
        initToolBar()
        initDragLayout()
        initRecyclerView()
        initLeftMenu()
        joinUs()
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLoadBook(e: LoadBookEvent) {
        i(e)
        // Fetches only books not in the recycle bin, ordered by ascending sequence.
        val listAll = boxFor(EBook::class.java)
            .query()
            .order(EBook_.sequence)
            .equal(EBook_.recycled, false)
            .build()
            .find()
        // EventBus delivers this event on a background thread, so setNewData, which replaces the
        // adapter's whole list, is posted to the main thread.
        runOnUiThread {
            adapter.setNewData(listAll)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Flips Settings.isGrid, updates this item's title to match, and rebuilds the adapter,
        // which also reloads the books.
        if (item.itemId == R.id.item_add) {
            if (Settings.isGrid) {
                item.setTitle("九宫")
                Settings.isGrid = false
                setAdapter(Settings.isGrid)
            } else {
                item.setTitle("列表")
                Settings.isGrid = true
                setAdapter(Settings.isGrid)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshBookItem(e: RefreshBookItem) {
        var index = -1
        // Linear scan for the first row whose id matches; index stays -1 if no row matches.
        for ((i, item) in adapter.data.withIndex()) {
            if (item.id == e.bookId) {
                index = i
                break
            }
        }
        // A book that is not listed, such as a recycled one, has no row to refresh.
        if (index != -1) adapter.notifyItemChanged(index)
    }

    override fun setContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_main)
    }
}
