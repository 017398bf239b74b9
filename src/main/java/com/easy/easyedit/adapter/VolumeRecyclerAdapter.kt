/*
 * Binds volume rows and chapter rows to their layouts, and keeps volumeItems in step with the
 * top-level volume list in the constructor, setNewData and addNewData. Tapping a volume row
 * expands or collapses its chapters. Long presses and the add and edit icons hand the row to
 * listener classes. Adding a chapter with saveChapter stores it, inserts it under its volume and
 * opens EditActivity. stickDataCallback refills the sticky header's first child from whichever
 * item is at the given position.
 */
package com.easy.easyedit.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.easy.easyedit.R
import com.easy.easyedit.extension.sticky.StickyHeadContainer
import com.easy.easyedit.model.ChapterItem
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.EVolume
import com.easy.easyedit.model.VolumeItem
import com.easy.easyedit.ui.activity.EditActivity
import com.easy.easyedit.util.boxFor
import org.jetbrains.anko.startActivity
import java.util.Date

/**
 * 展示数据
 */
class VolumeRecyclerAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Holds only the volumes, in list order; chapter rows shown by expanding a volume are never
     * added here.
     */
    val volumeItems = mutableListOf<VolumeItem>()

    init {
        // Every entry of the initial list is cast to VolumeItem, so passing a chapter here throws
        // ClassCastException.
        data.forEach {
            volumeItems.add(it as VolumeItem)
        }
        addItemType(TYPE_VOLUME, R.layout.item_volume)
        addItemType(TYPE_CHAPTER, R.layout.item_chapter)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Every row, volume or chapter, gets a fresh long-click listener bound to this holder and
        // item.
        helper.itemView.setOnLongClickListener(ChapterLongClickListener(this, helper, item))
        when (helper.itemViewType) {
            // The click listeners below look the row's position up when clicked, since rows above
            // it may have been expanded, collapsed or moved after it was bound.
            TYPE_VOLUME -> fillVolumeData(item as VolumeItem, helper.itemView)
            TYPE_CHAPTER -> fillChapterData(item as ChapterItem, helper.itemView)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun fillChapterData(item: ChapterItem, view: View) {
        view.findViewById<TextView>(R.id.chapterTitle).text = item.chapter.title
        // Counts characters after removing full-width spaces, ASCII spaces and newlines, so
        // content "ab c\n" shows "3字"; null content shows "0字".
        view.findViewById<TextView>(R.id.chapterContentSize).text = (item.chapter.content
                ?.replace("　", "")
                ?.replace(" ", "")
                ?.replace("\n", "")
                ?.length ?: 0).toString() + "字"//正文内容字数
        view.setOnClickListener {
            mContext.startActivity<EditActivity>("chapterID" to item.chapter.id, "index" to mData.indexOf(item))
        }
    }

    /**
     * 分卷数据填充
     */
    @SuppressLint("SetTextI18n")
    private fun fillVolumeData(item: VolumeItem, view: View) {
        view.findViewById<TextView>(R.id.volumeTitle).text = item.volume.name
        view.findViewById<TextView>(R.id.chapterCount).text = "${item.subItems?.size ?: 0}章"//章节总数
        view.findViewById<ImageView>(R.id.openTag).setImageResource(if (item.isExpanded) {
            R.drawable.ic_down
        } else {
            R.drawable.ic_right
        })
        // A null or empty description hides the description line; a reused row shows it again.
        if (item.volume.description.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.volumeDesc).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.volumeDesc).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.volumeDesc).text = item.volume.description//分卷描述
        }
        //点击展开
        view.setOnClickListener {
            if (item.isExpanded) {
                collapse(mData.indexOf(item), false)
            } else {
                expand(mData.indexOf(item), false)
            }
        }
        //添加新章节
        view.findViewById<ImageView>(R.id.addChapter).setOnClickListener { FillVolumeClickListener(this, view, item, mData.indexOf(item)).onClick(it) }
        //编辑分卷
        view.findViewById<ImageView>(R.id.editVolume).setOnClickListener { VolumeItemClickListener(this, item, mData.indexOf(item)).onClick(it) }
    }

    /**
     * 添加新章节
     */
    fun saveChapter(i: Int, view: View?, item: VolumeItem) {
        // The volume is expanded before the title check, so it stays open even when the
        // empty-title toast stops the save.
        expand(i, false)
        val text = view?.findViewById<EditText>(R.id.chapterTitle)?.text.toString()
        if (text.isEmpty()) {
            Toast.makeText(mContext, mContext.getString(R.string.title_is_empty), Toast.LENGTH_SHORT).show()
            return
        }
        val newChapter = EChapter(Date())
        newChapter.book?.target = item.volume.book?.target
        newChapter.volume?.target = item.volume
        newChapter.title = text
        val chapterId = mContext.boxFor(EChapter::class.java).put(newChapter)
        // put returns the new entity's id; 0 is taken as a failed store, and then the list is left
        // unchanged.
        if (chapterId != 0L) {
            val chapterItem = ChapterItem(newChapter)
            item.addSubItem(chapterItem)
            if (item.isExpanded) {
                // After addSubItem the size already counts the new chapter, so for a volume at 2
                // with three chapters and one header the row goes to 2 + 3 + 1 = 6.
                mData.add(i + item.subItems.size + headerLayoutCount, chapterItem)
            }
            notifyDataSetChanged()
            // The index sent to EditActivity is the same position the row was inserted at, even
            // when the volume was collapsed and nothing was inserted.
            mContext.startActivity<EditActivity>("chapterID" to chapterId, "index" to i + item.subItems.size + headerLayoutCount)
        }
    }

    /**
     * @param volume 填充新分卷到适配器中
     */
    fun addNewData(volume: EVolume) {
        val volumeItem = VolumeItem(volume)
        volumeItems.add(volumeItem)
        addData(volumeItem)
    }

    /**
     * The mirror list is rebuilt before the base class takes the data; a null list just leaves it
     * empty, and a non-volume entry throws ClassCastException.
     */
    override fun setNewData(data: MutableList<MultiItemEntity>?) {
        volumeItems.clear()
        data?.forEach {
            volumeItems.add(it as VolumeItem)
        }
        super.setNewData(data)
    }

    /**
     * 只初始化自定义提示布局
     * @param container 提示布局父容器
     * @param pos 数据所在的position
     */
    fun stickDataCallback(container: StickyHeadContainer, pos: Int) {
        // Any failure, such as a missing child in the container, is printed and the header keeps
        // its previous content.
        try {
            val item = getItem(pos)
            if (item != null) {
                // The container's first child must be a layout matching the item's row type,
                // because the same fill methods look up row view ids in it.
                when (item) {
                    is VolumeItem ->//填充当前数据
                        fillVolumeData(item, container.getChildAt(0))
                    is ChapterItem ->
                        fillChapterData(item, container.getChildAt(0))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * TYPE_VOLUME and TYPE_CHAPTER are the view types registered in init; longClickItem lists the
     * long-press menu labels: rename, move up, move down and delete.
     */
    companion object {
        //分卷
        const val TYPE_VOLUME = 10
        //章节
        const val TYPE_CHAPTER = 11

        //长按事件菜单
        val longClickItem = arrayOf("重命名", "上移", "下移", "删除")
    }
}
