/*
 * Shows the recycle bin's ERecycle entries, newest first, and lets the user either restore all of
 * them or delete all of them for good from the toolbar menu. loadData queries the entries, then on
 * the UI thread stores them in recyclers and hands them to the adapter. Both bulk actions walk
 * that cached list inside one ObjectBox transaction and then reload. A LoadRecycleEvent posted on
 * the EventBus also triggers a reload.
 */
package com.easy.easyedit.ui.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.easy.easyedit.R
import com.easy.easyedit.adapter.RecycleRecyclerAdapter
import com.easy.easyedit.constants.DataType
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.EBookExt
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.ERecycle
import com.easy.easyedit.model.ERecycle_
import com.easy.easyedit.model.EVolume
import com.easy.easyedit.model.LoadBookEvent
import com.easy.easyedit.model.LoadRecycleEvent
import com.easy.easyedit.util.boxFor
import com.easy.easyedit.util.boxStore
import com.easy.easyedit.util.i
import io.objectbox.kotlin.query
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

/**
 * 回收站
 */
class RecycleActivity : SwipeBackActivity() {
    /**
     * Holds the list from the last loadData and stays null until the first load finishes. The bulk
     * actions read this list, while the menu checks for emptiness through the adapter's data.
     */
    private var recyclers: MutableList< ERecycle>?=null
    var adapter: RecycleRecyclerAdapter?=null
    override fun setContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_recycle)
    }
    override fun onInitView() {
        // Registration comes before the first load so that posted LoadRecycleEvents reach
        // loadData, and onDestroy undoes it.
        EventBus.getDefault().register(this)
        initToolBar()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The adapter is created once with an empty list, and loadData fills it afterwards.
        if (adapter==null)
        adapter= RecycleRecyclerAdapter(emptyList())
        findViewById<RecyclerView>(R.id.recycleRecyclerView).layoutManager= LinearLayoutManager(this@RecycleActivity)
        findViewById<RecyclerView>(R.id.recycleRecyclerView).adapter=adapter
        loadData(null)
    }

    private fun initToolBar() {
        // Top padding equal to the status bar height keeps the toolbar's contents below the status
        // bar.
        findViewById<Toolbar>(R.id.toolBar).setPadding(0,getStatusBarHeight(),0,0)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolBar))
        findViewById<Toolbar>(R.id.toolBar).setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * Events delivered by EventBus run off the main thread, but the direct calls with null in this
     * class run on the thread that makes them, which is the UI thread here.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun loadData(loadRecycleEvent: LoadRecycleEvent?){
        i(loadRecycleEvent)
        // Ordering descending on created puts the newest entries first, and find returns every
        // entry, or an empty list when the bin is empty.
        val list=boxFor(ERecycle::class.java).query {  orderDesc(ERecycle_.created)  }.find()
        // On the background thread the views, and the list that restore all and clear all walk,
        // are only touched back on the UI thread.
        runOnUiThread { recyclers=list; adapter?.setNewData(list) }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_recycle, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId){
            R.id.item_replyAll->{//  还原所有
                if (adapter!=null) {
                    // Emptiness is judged from the adapter's data, which matches recyclers after
                    // each load.
                    if (adapter!!.data.size > 0) {
                        alert(Appcompat) {
                            message = "是否还原所有内容?"
                            negativeButton(R.string.cancel){}
                            positiveButton(R.string.confirm){
                                // 循环还原
                                boxStore.runInTx(Runnable {
                                    removeAllRecycle()
                                })
                                // Reloading shows the now-empty bin, and LoadBookEvent lets other
                                // subscribers refresh their book data so the restored items
                                // reappear.
                                loadData(null)
                                EventBus.getDefault().post(LoadBookEvent())
                            }
                        }.show()
                    } else Toast.makeText(this, "暂无内容可还原！", Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(this,"暂无内容可还原！",Toast.LENGTH_SHORT).show()
                }
            }

            R.id.item_deleteAll->{
                if (adapter!=null) {
                    if (adapter!!.data.size > 0) {
                        alert(Appcompat) {
                            message = "是否清空回收站,该操作不可恢复?"
                            negativeButton(R.string.cancel){}
                            positiveButton(R.string.confirm){
                                // This uses the same all-or-nothing transaction as restore, so a
                                // failure part way through leaves both the bin and the tables
                                // unchanged.
                                boxStore.runInTx(Runnable {
                                    deleteAllRecycle()
                                })
                                loadData(null)
                            }
                        }.show()
                    }else{
                        Toast.makeText(this, "暂无内容可清空！", Toast.LENGTH_SHORT).show()
                    }
                }else{
                    Toast.makeText(this, "暂无内容可清空！", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Both handled items still fall through to the superclass, and its result is what gets
        // returned.
        return  super.onOptionsItemSelected(item!!)
    }
    /**
     * Walks the list cached by the last loadData, not a fresh query. A null itemID throws.
     */
    private fun removeAllRecycle(){
        recyclers?.let {
            for (item in it) {
                var box=boxFor(ERecycle::class.java)
                // 按类型到对应的表中还原
                when(item.type){
                    DataType.Book->{
                        var book= boxFor(EBook::class.java).get(item.itemID!!)
                        book.recycled=false
                        boxFor(EBook::class.java).put(book)
                    }

                    DataType.BookExt->{
                        var ext=boxFor(EBookExt::class.java).get(item.itemID!!)
                        ext.recycled=false
                        boxFor(EBookExt::class.java).put(ext)
                    }
                    DataType.Volume->{
                        var volume=boxFor(EVolume::class.java).get(item.itemID!!)
                        volume.recycled=false
                        boxFor(EVolume::class.java).put(volume)
                    }
                    DataType.Chapter->{
                        var chapter=boxFor(EChapter::class.java).get(item.itemID!!)
                        chapter.recycled=false
                        boxFor(EChapter::class.java).put(chapter)
                    }
                }
                // The entry is removed only after its item is restored, so both changes commit
                // together in the surrounding transaction.
                box.remove(item)
            }
        }
    }

    /**
     * Like removeAllRecycle, but each listed item is deleted for good along with its entry.
     */
    private fun deleteAllRecycle(){
        // Here the referenced item is removed by id instead of being flagged. Entries whose type
        // is outside the four cases only lose their bin entry.
        recyclers?.forEach { item ->
            when(item.type){
                DataType.Book-> boxFor(EBook::class.java).remove(item.itemID!!)
                DataType.BookExt-> boxFor(EBookExt::class.java).remove(item.itemID!!)
                DataType.Volume-> boxFor(EVolume::class.java).remove(item.itemID!!)
                DataType.Chapter-> boxFor(EChapter::class.java).remove(item.itemID!!)
            }
            boxFor(ERecycle::class.java).remove(item)
        }
    }
}
