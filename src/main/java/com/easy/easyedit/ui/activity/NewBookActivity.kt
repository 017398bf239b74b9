/*
 * Creates a book record or edits an existing one, stored through boxFor(EBook::class.java).
 * onInitView loads the book named by the "bookID" extra and fills both fields. A menu click
 * validates the fields, writes the book, posts an EventBus event and closes the screen. finish
 * asks for confirmation only while a field has text and saved is false.
 */
package com.easy.easyedit.ui.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import com.easy.easyedit.R
import com.easy.easyedit.model.AddBookEvent
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.LoadBookEvent
import com.easy.easyedit.util.boxFor
import com.easy.easyedit.util.boxStore
import com.easy.easyedit.util.selectToEnd
import kotlinx.android.synthetic.main.activity_new_book.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import java.util.Date

class NewBookActivity : SwipeBackActivity() {

    /**
     * Non-null while editing; for a new book it stays null until the first save assigns it.
     */
    var book: EBook? = null

    private var saved: Boolean = false

    override fun finish() {
        // Example: if both fields are empty, no dialog appears. If either field has text and saved
        // is false, the dialog shows and the method returns without closing.
        if (etBookName.text.isNotEmpty() || etAuthor.text.isNotEmpty()) {
            if (!saved) {
                alert(Appcompat, R.string.exit_will_lose_unsaved_data, R.string.tips) {
                    // Calls the superclass finish directly, because calling finish here would run
                    // this check again.
                    positiveButton(getString(R.string.exit_anyway)) { super@NewBookActivity.finish() }
                    negativeButton(getString(R.string.cancel)) { dialog -> dialog.dismiss() }
                }.show()
                return
            }
        }
        super.finish()

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_new_work, menu)
        return true
    }

    override fun onInitView() {
        // A missing extra gives null, so the screen starts as a new book. An id with no stored
        // book also leaves book null.
        val id = intent.getSerializableExtra("bookID") as Long?
        if (id != null) {
            book = boxFor(EBook::class.java).get(id)
            if (book != null) {
                etBookName.setText(book!!.name)
                etBookName.selectToEnd()
                etAuthor.setText(book!!.author)
                saved = true
            }
        }

        setSupportActionBar(toolBar)
        toolBar.setNavigationOnClickListener { finish() }
        supportActionBar?.setTitle(R.string.new_book)

        toolBar.setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item is not checked, so any menu item runs this validation and save. Trimming means
        // text made only of spaces counts as empty.
        val bookName = etBookName.text.toString().trim()
        val bookAuthor = etAuthor.text.toString().trim()
        if (bookName.isEmpty()) {
            Toast.makeText(this, R.string.book_name_can_not_be_empty, Toast.LENGTH_SHORT).show()
        } else if (bookAuthor.isEmpty()) {
            Toast.makeText(this, R.string.author_can_not_be_empty, Toast.LENGTH_SHORT).show()
        } else {
            if (book != null) {
                book?.name = bookName
                book?.author = bookAuthor
                book?.modify()
                boxStore.boxFor(EBook::class.java).put(book!!)
                EventBus.getDefault().post(LoadBookEvent())
            } else {
                book = EBook(Date())
                book?.name = bookName
                book?.author = bookAuthor
                book?.locked = false
                // put returns the id the store assigned, which is kept on book so AddBookEvent
                // carries it.
                book!!.id = boxFor(EBook::class.java).put(book!!)
                EventBus.getDefault().post(AddBookEvent(book!!))
            }
            // Set before finish so the unsaved-data dialog is skipped.
            saved = true
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_new_book)
    }
}
