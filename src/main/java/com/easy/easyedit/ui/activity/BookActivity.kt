/*
 * Screen for one book, opened with a bookID extra. It loads the book, shows its name in the
 * toolbar, and pages between a volume-and-chapter fragment and a notes fragment, each given the
 * same bookID argument. The options menu adds a volume or a note through one shared dialog. The
 * new entity is linked to this book, stored, and announced on EventBus with an AddVolumeEvent or
 * AddExtensionEvent.
 */
package com.easy.easyedit.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.easy.easyedit.R
import com.easy.easyedit.model.AddExtensionEvent
import com.easy.easyedit.model.AddVolumeEvent
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.EBookExt
import com.easy.easyedit.model.EVolume
import com.easy.easyedit.ui.fragment.BookExtFragment
import com.easy.easyedit.ui.fragment.VolumeAndChapterFragment
import com.easy.easyedit.util.boxFor
import com.easy.easyedit.util.color
import kotlinx.android.synthetic.main.activity_book.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.appcompat.v7.appCompatEditText
import org.jetbrains.anko.customTitle
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import java.util.Date

/**
 * 作品: volumes and chapters in the first tab, the book's notes (作品相关) in the second.
 */
class BookActivity : SwipeBackActivity() {

    var book: EBook? = null

    override fun setContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_book)
    }

    override fun onInitView() {
        // book is nullable. If no row matches, the title stays unset and both fragments get 0 as
        // bookID.
        book = boxFor(EBook::class.java)[intent.getLongExtra("bookID", 0)]
        toolBar.setPadding(0, getStatusBarHeight(), 0, 0)
        setSupportActionBar(toolBar)
        supportActionBar?.title = book?.name
        toolBar.setNavigationOnClickListener { finish() }
        val pages = listOf<Pair<String, Fragment>>("分卷" to VolumeAndChapterFragment(), "作品相关" to BookExtFragment())
        pages.forEach { it.second.arguments = Bundle().apply { putLong("bookID", book?.id ?: 0) } }
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state; the other page stays started.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // getItem hands back the instances built above. The pager calls it only when it has no
            // fragment for that position yet.
            override fun getItem(position: Int) = pages[position].second
            override fun getCount() = pages.size
            override fun getPageTitle(position: Int) = pages[position].first
        }
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_book, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_addVolume -> showNewDialog(R.string.new_volume, R.id.volumeTitle, R.id.volumeDesc) { name, desc ->
                val volume = EVolume(Date())
                volume.name = name
                volume.description = desc
                // The relation is set before put, so the stored volume already points at this
                // book.
                volume.book.target = book
                boxFor(EVolume::class.java).put(volume)
                // By the time the event carries the new volume, put has given it its id.
                EventBus.getDefault().post(AddVolumeEvent(volume))
            }
            R.id.item_addExt -> showNewDialog(R.string.new_ext, R.id.extTitle, R.id.extDesc) { title, desc ->
                val ext = EBookExt(Date())
                ext.title = title
                ext.description = desc
                ext.book.target = book
                boxFor(EBookExt::class.java).put(ext)
                EventBus.getDefault().post(AddExtensionEvent(ext))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A name and a description field; confirm with an empty name is refused.
     */
    private fun showNewDialog(titleRes: Int, nameId: Int, descId: Int, save: (String, String) -> Unit) {
        // The fields are captured through these variables because the views exist only inside the
        // builder, while the confirm handler runs later.
        var etName: EditText? = null
        var etDesc: EditText? = null
        alert(Appcompat) {
            customView {
                verticalLayout {
                    setPadding(dip(16), 0, dip(16), 0)
                    etName = appCompatEditText { id = nameId; hint = "名称"; maxLines = 1 }
                    etDesc = appCompatEditText { id = descId; hint = "简介"; maxLines = 1 }
                }
            }
            customTitle {
                textView {
                    setWidth(matchParent); setHeight(dip(48))
                    textSize = 18f; textColor = color(R.color.black)
                    textResource = titleRes
                    gravity = Gravity.CENTER
                }
            }
            positiveButton(R.string.confirm) {
                val name = etName?.text.toString()
                // An empty name only shows a toast, and save is not called.
                if (name.isEmpty()) Toast.makeText(this@BookActivity, R.string.title_is_empty, Toast.LENGTH_SHORT).show()
                else save(name, etDesc?.text.toString())
            }
            negativeButton(R.string.cancel) { it.dismiss() }
        }.build().apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }
}
