/*
 * Shows each EBookExt record as an expandable list row and lets the user edit it in place. convert
 * fills the title, description and content, then wires three actions. Tapping the content opens a
 * dialog that saves new content. Tapping the header shows or hides the content. Long-pressing the
 * header opens a menu to rename, move up, move down or delete. Each change is written through
 * boxFor before the adapter is told, so the row and the stored record stay in step.
 */
package com.easy.easyedit.adapter

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.easy.easyedit.R
import com.easy.easyedit.constants.DataType
import com.easy.easyedit.model.EBookExt
import com.easy.easyedit.model.ERecycle
import com.easy.easyedit.util.boxFor
import com.easy.easyedit.util.boxStore
import com.easy.easyedit.util.color
import com.easy.easyedit.util.list
import com.easy.easyedit.util.selectToEnd
import com.easy.easyedit.util.swap

import java.util.Collections
import java.util.Date

import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.customTitle
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.wrapContent

/**
 * Moving rows calls Collections.swap on this list, so the list passed in must allow set; a
 * read-only list would throw on the first move.
 */
class BookExtRecyclerAdapter(data: List<EBookExt>) :
    BaseQuickAdapter<EBookExt, BaseViewHolder>(R.layout.item_book_extension, data) {

    companion object {
        /**
         * The long-press handler picks its branch by index: 0 renames, 1 moves up, 2 moves down, 3
         * deletes. Reordering these labels without reordering the branches would pair labels with
         * the wrong actions.
         */
        val longClickItem = arrayOf("重命名", "上移", "下移", "删除")
    }

    override fun convert(helper: BaseViewHolder, item: EBookExt) {
        // The description is collapsed to zero height rather than set to GONE, and given its
        // height back when a reused row shows an item that has one.
        if (item.description.isNullOrEmpty())//无描述时隐藏简介
            helper.getView<TextView>(R.id.extDesc)
                    .layoutParams = LinearLayout.LayoutParams(matchParent, 0, 0f)
        else helper.getView<TextView>(R.id.extDesc).layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent, 0f)
        helper.setText(R.id.extTitle, item.title).setText(R.id.extDesc, item.description)
        // The placeholder prompt fills the row when content is null or empty, so the tap target
        // never collapses to nothing.
        helper.setText(R.id.extContent, if (item.content.isNullOrEmpty())
            "点击编辑内容" else item.content)

        // This listener is set again on every bind, replacing the one from the item a reused row
        // showed before, so it always captures the current item.
        helper.getView<TextView>(R.id.extContent).setOnClickListener {
            val dialog = mContext.alert(Appcompat) {
                // Declared outside customView so the positive-button lambda, built later in the
                // same block, can read the field.
                var etContent: EditText? = null
                customView {
                    linearLayout {
                        setPadding(dip(16), 0, dip(16), 0); lparams { width = matchParent; height = matchParent }
                        // This id belongs to the dialog's own view tree, so it does not collide
                        // with the row's title view.
                        etContent = ankoView({ AppCompatEditText(it) }, 0) { id = R.id.extTitle; hint = "输入内容..." }
                        if (!item.content.isNullOrEmpty()) {
                            etContent?.setText(item.content)
                            etContent?.selectToEnd()
                        }
                    }.applyRecursively { view: View ->
                        when (view) {
                            is EditText -> {
                                // applyRecursively runs after the layout is built and overrides
                                // the field's size: full width and a fixed 96dp height, with text
                                // starting at the top.
                                view.layoutParams = LinearLayout.LayoutParams(matchParent, view.dip(96))
                                view.textColor = mContext.color(R.color.black)
                                view.textSize = 16f; view.gravity = Gravity.TOP; view.background = null
                            }
                        }
                    }
                }
                customTitle {
                    textView {
                        setWidth(matchParent); setHeight(dip(48))
                        textSize = 18f; textColor = mContext.color(R.color.black)
                        textResource = R.string.edit_ext
                        gravity = Gravity.CENTER
                    }
                }
                positiveButton(R.string.confirm) {
                    // After saving, only the content TextView is updated rather than calling
                    // notifyItemChanged, so the row is not rebound.
                    item.content = etContent?.text.toString()
                    mContext.boxFor(EBookExt::class.java).put(item)
                    helper.setText(R.id.extContent,
                            if (item.content.isNullOrEmpty()) "点击编辑内容" else item.content)
                }
                negativeButton(R.string.cancel) { dialog -> dialog.dismiss() }
            }.build()
            // Stops an outside touch from closing the dialog and throwing away typed text.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }

        val contentView = helper.getView<TextView>(R.id.extContent)
        val openTag = helper.getView<ImageView>(R.id.openTag)
        (helper.itemView as ViewGroup).getChildAt(0).apply {
            setOnClickListener {
                // The toggle reads the content's current visibility, flips it, and records the new
                // state in the arrow's icon and its tag.
                if (contentView.visibility == View.GONE) {
                    contentView.visibility = View.VISIBLE
                    openTag.setImageResource(R.drawable.ic_down)
                    openTag.tag = "OPEN"
                } else {
                    contentView.visibility = View.GONE
                    openTag.setImageResource(R.drawable.ic_right)
                    openTag.tag = "CLOSE"
                }
            }
            setOnLongClickListener {
                mContext.list(longClickItem, { _, which ->
                    when (which) {
                        0 -> {
                            // Both fields are held outside the dialog builder so the confirm
                            // button can read their text.
                            var evTitle: EditText? = null
                            var evDescription: EditText? = null
                            mContext.alert(Appcompat) {
                                customView {
                                    linearLayout {
                                        setPadding(dip(16), 0, dip(16), 0)
                                        lparams { width = matchParent; height = matchParent }
                                        evTitle = ankoView({ AppCompatEditText(it) }, 0) {
                                            id = R.id.extTitle; hint = "名称(作品相关)"
                                            setText(item.title); selectToEnd()
                                        }
                                        evDescription = ankoView({ AppCompatEditText(it) }, 0) {
                                            id = R.id.extDesc; hint = "简介"; setText(item.description)
                                        }
                                    }.applyRecursively { view: View ->
                                        when (view) {
                                            is EditText -> {
                                                // With width 0 and weight 1 in the default
                                                // horizontal LinearLayout, the title and description
                                                // fields split the dialog's width equally.
                                                view.layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f)
                                                view.textColor = mContext.color(R.color.black)
                                                view.textSize = 16f; view.maxLines = 1
                                                view.ellipsize = TextUtils.TruncateAt.END//省略号
                                            }
                                        }
                                    }
                                }
                                customTitle {
                                    textView {
                                        setWidth(matchParent); setHeight(dip(48))
                                        textSize = 18f; textColor = mContext.color(R.color.black)
                                        textResource = R.string.new_ext
                                        gravity = Gravity.CENTER
                                    }
                                }
                                positiveButton(R.string.confirm) {
                                    item.title = evTitle?.text.toString()
                                    item.description = evDescription?.text.toString()
                                    item.modify()
                                    mContext.boxFor(EBookExt::class.java).put(item)
                                    // Rebinding runs convert again, which recomputes whether the
                                    // description row is collapsed for the new text.
                                    notifyItemChanged(helper.adapterPosition)
                                }
                                negativeButton(R.string.cancel) { d -> d.dismiss() }
                            }.build().let { it ->
                                it.setCanceledOnTouchOutside(false)
                                it.show()
                            }
                        }
                        1 -> {//上移
                            // adapterPosition is read fresh on each tap, so the move uses where
                            // the row is now. For example, a row at 3 swaps with 2 in the list and
                            // then reports a move from 3 to 2; at 0 it only shows a toast.
                            if (helper.adapterPosition == 0)
                                mContext.toast("已经是第一项了")
                            else {
                                val current = data[helper.adapterPosition]
                                val previous = data[helper.adapterPosition - 1]
                                // mContext.swap receives both records before the in-memory list
                                // changes, so it sees them in their old order.
                                mContext.swap(current, previous)
                                Collections.swap(data, helper.adapterPosition, helper.adapterPosition - 1)
                                notifyItemMoved(helper.adapterPosition, helper.adapterPosition - 1)
                            }
                        }
                        2 -> {//下移
                            // The last index is data.size - 1. For example, with 5 items, a row at
                            // 4 only shows a toast, and a row at 2 moves to 3.
                            if (helper.adapterPosition == data.size - 1)
                                mContext.toast("已经是最后一项了")
                            else {
                                val current = data[helper.adapterPosition]
                                val next = data[helper.adapterPosition + 1]
                                mContext.swap(current, next)
                                Collections.swap(data, helper.adapterPosition, helper.adapterPosition + 1)
                                notifyItemMoved(helper.adapterPosition, helper.adapterPosition + 1)
                            }
                        }
                        // Deletion only marks the record recycled and adds an ERecycle entry
                        // (time, DataType.BookExt, id); the record itself stays in its box.
                        3 -> {
                            mContext.alert(Appcompat) {
                                titleResource = R.string.tips
                                message = "确定删除么?"
                                positiveButton(R.string.confirm) {
                                    // Both writes share one transaction, so the recycled flag and
                                    // its recycle-bin entry are committed together or not at all.
                                    mContext.boxStore.runInTx {
                                        item.recycled = true//回收
                                        mContext.boxFor(EBookExt::class.java).put(item)
                                        //记录到回收站
                                        mContext.boxFor(ERecycle::class.java).put(ERecycle(Date(), DataType.BookExt, item.id))
                                    }
                                    // Runs only after runInTx returns; if the transaction throws,
                                    // the exception leaves this lambda first and the row stays in
                                    // the list.
                                    remove(helper.adapterPosition)
                                }
                                negativeButton(R.string.cancel) { d -> d.dismiss() }
                            }.show()
                        }
                    }
                })
                // Returning true consumes the long press, so releasing the finger does not also
                // run the header's click toggle.
                true
            }
        }
    }

}
