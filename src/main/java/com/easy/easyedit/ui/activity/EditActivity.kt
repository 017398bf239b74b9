/*
 * Provides the chapter editor screen. onInitView loads the chapter and today's analytics record on
 * a background thread, then runs initUI on the main thread. initUI wires the editor, keyboard
 * detection, the punctuation keys, search and replace, and a repeating autoSave callback on a
 * main-thread Handler. That callback is removed in finish and in onDestroy. Search state lives in
 * selectIndexes and currentSelectIndex, and selectSearchWords redraws the text from them. Undo
 * history is restored from SharedPreferences under the chapter id in initUI and stored back under
 * the same key in onDestroy.
 */
package com.easy.easyedit.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.easy.easyedit.R
import com.easy.easyedit.model.EAnalytics
import com.easy.easyedit.model.EAnalytics_
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.Settings
import com.easy.easyedit.ui.activityext.analytics
import com.easy.easyedit.ui.activityext.autoSave
import com.easy.easyedit.ui.activityext.formatText
import com.easy.easyedit.ui.activityext.loadSetting
import com.easy.easyedit.ui.activityext.saveScreenToImage
import com.easy.easyedit.ui.activityext.showSettingDialog
import com.easy.easyedit.util.TextViewUndoRedo
import com.easy.easyedit.util.boxFor
import com.easy.easyedit.util.selectToEnd
import com.easy.easyedit.util.string
import java.util.Date
import kotlinx.android.synthetic.main.activity_edit.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.sdk27.coroutines.textChangedListener
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread
import org.jetbrains.anko.yesButton
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class EditActivity : SwipeBackActivity() {
    /**
     * Inflates the layout and reads the optional "index" extra, which stays null when the intent
     * carries none.
     */
    override fun setContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_edit)
        index = intent.getSerializableExtra("index") as Int?
    }

    /**
     * Last measured gap between the window's root height and the scroll view height; the menu is
     * rebuilt only when this changes.
     */
    private var heightDifference = 0
    /**
     * Read by onPrepareOptionsMenu and the layout listener to switch between typing tools and
     * reading tools.
     */
    private var keyboardVisible = false
    /**
     * Created in initUI, so it is null until the background load finishes.
     */
    private var undoRedo: TextViewUndoRedo? = null

    /**
     * True while the punctuation keys show ASCII marks; the startup click in initUI flips it to
     * false.
     */
    private var isEn = true

    // 记录最后保存时间
    var lastSaveTime = System.currentTimeMillis()

    // 是否已保存
    var isSaved = true

    //统计
    var analytics: EAnalytics? = null

    /**
     * Null until the background lookup completes.
     */
    internal var chapter: EChapter? = null

    var index: Int? = null
    // 自动保存相关
    private val autoSaveInterval = 5000L // 5秒自动保存一次
    /**
     * Bound to the main looper, so the runnable runs on the UI thread where it may read
     * undoEditText.
     */
    private val autoSaveHandler = Handler(Looper.getMainLooper())

    /**
     * First posted at the end of initUI, so no auto-save runs before the chapter is on screen.
     */
    private val autoSaveRunnable = object : Runnable {
        override fun run() {
            if (!undoEditText.text.isNullOrEmpty()) {
                autoSave()
            }
            // Reschedules itself every interval even when the text is empty. The loop stops when
            // finish or onDestroy removes the callback.
            autoSaveHandler.postDelayed(this, autoSaveInterval)
        }
    }

    override fun onInitView() {
        super.onInitView()
        setSupportActionBar(toolBarEdit)
        // Pads the toolbar by the status bar height so its content sits below the status bar.
        toolBarEdit.setPadding(0, getStatusBarHeight(), 0, 0)
        supportActionBar?.title = ""
        toolBarEdit.setNavigationOnClickListener {
            finish()
        }

        doAsync {
            // Looks the chapter up by the "chapterID" extra, which defaults to 0 when missing.
            chapter = boxFor(EChapter::class.java)[intent.getLongExtra("chapterID", 0)]
            // The date string is the lookup key, so the first record created for a day is found
            // again on later opens that day.
            val today = Date().string("yyyy-MM-dd")
            analytics = boxFor(EAnalytics::class.java).query().equal(EAnalytics_.created, today).build().findFirst()
                ?: EAnalytics(today).also { boxFor(EAnalytics::class.java).put(it) }
            // initUI touches views, so it must run on the main thread after both records are
            // loaded.
            uiThread { it.initUI() }
        }
    }

    // isEn 为 true 时切换为中文标点，否则切换为英文标点
    private fun changePunctuation() {
        // Reads isEn before the click handler flips it, so the keys switch to the other set.
        doubleQuotes.text = if (isEn) "“”" else "\"\""
        colon.text = if (isEn) "：" else ":"
        exclamation.text = if (isEn) "！" else "!"
        questionMark.text = if (isEn) "？" else "?"
        comma.text = if (isEn) "，" else ","
        fullPoint.text = if (isEn) "。" else "."
    }

    @SuppressLint("SetTextI18n")
    private fun initUI() {
        // Falls back to two full-width spaces when there is no chapter or no content.
        val content = chapter?.content ?: "　　"
        val text = SpannableString(content)
        // Keeps at most 20 undo steps.
        undoRedo = TextViewUndoRedo(undoEditText)
        undoRedo?.setMaxHistorySize(20)

        undoEditText.setText(text)
        undoEditText.selectToEnd()

        undoRedo?.apply {
            val preferences = getSharedPreferences("edit_history", Context.MODE_PRIVATE)
            // Restores history after the text is set, keyed by the chapter id string, which is
            // null when there is no chapter.
            restorePersistentState(preferences, chapter?.id?.toString())
        }
        autoSave()

        supportActionBar?.subtitle = ("${(chapter?.content?.replace("　", "", true)?.replace(" ", "")?.replace("\n", "")?.length ?: 0)}字")
        supportActionBar?.title = chapter?.title
        // The soft keyboard is taken as shown when the gap exceeds 300dp. At density 3 that is
        // 900px, so a root of 2200px over a 1000px scroll view (gap 1200) counts as shown.
        undoEditText.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rootView = rootView.rootView
                val heightDiff = rootView.height - scrollView.height

                if (heightDifference != heightDiff) {
                    heightDifference = heightDiff
                    // 高度差超过 300dp 视为软键盘已弹出
                    keyboardVisible = heightDiff > dip(300)
                    invalidateOptionsMenu()
                }
                // Runs on every layout pass, so bottom_menu follows the keyboard and the
                // isBottomStateShowAble setting.
                if (keyboardVisible) {
                    bottom_menu.visibility = View.GONE
                } else {
                    if (Settings.isBottomStateShowAble)
                        bottom_menu.visibility = View.VISIBLE
                }
            }
        })

        // On the Go action, finds the start of the current line, or 0 with no earlier newline. A
        // space is inserted at the cursor unless the line so far is exactly two full-width spaces.
        // Returning false leaves the action to default handling.
        undoEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                val currentPosition = v.selectionStart
                val currentLineStart = v.text.lastIndexOf("\n", currentPosition - 1).plus(1)
                if (v.text.substring(currentLineStart, currentPosition) == ("　　")) {
                    return@setOnEditorActionListener false
                }
                v.editableText.insert(v.selectionStart, " ")
                return@setOnEditorActionListener false
            }
            false
        }

        undoEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Any edit marks the chapter unsaved and turns the status view red.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isSaved = false
                status.setBackgroundColor(ContextCompat.getColor(this@EditActivity, R.color.red))

            }
        })

        // When isEn is true, style0 covers "中/" and style1 covers "英"; otherwise style1 covers "中"
        // and style0 covers "/英". The punctuation switch happens before isEn is flipped.
        lan_switch.setOnClickListener { _ ->
            val span = SpannableString("中/英")
            if (isEn) {
                span.setSpan(TextAppearanceSpan(this@EditActivity, R.style.style0), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.setSpan(TextAppearanceSpan(this@EditActivity, R.style.style1), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                span.setSpan(TextAppearanceSpan(this@EditActivity, R.style.style1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.setSpan(TextAppearanceSpan(this@EditActivity, R.style.style0), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            changePunctuation()
            lan_switch.setText(span, TextView.BufferType.SPANNABLE)
            isEn = !isEn
        }
        // Simulated click at startup, so the keys start with the full-width set and isEn ends up
        // false.
        lan_switch.callOnClick()

        loadSetting()
        // 启动自动保存
        autoSaveHandler.postDelayed(autoSaveRunnable, autoSaveInterval)
        // Clears the match list and spans, then redraws with an empty search, which rewrites the
        // plain text.
        btn_close_search.setOnClickListener {
            bottom_search_swap.visibility = View.GONE
            undoEditText.text?.clearSpans()
            selectIndexes.clear()
            currentSelectIndex = 0
            selectSearchWords()
        }
        // Collects every match start in ascending order, overlaps included, because each search
        // resumes one past the last hit. Searching "aa" in "aaa" yields 0 and 1.
        btn_search.setOnClickListener {
            val searchWords = et_search_words.text.toString()
            if (searchWords.isEmpty()) {
                return@setOnClickListener
            }
            selectIndexes.clear()
            undoEditText.text?.clearSpans()
            val text = undoEditText.text.toString()
            var index = text.indexOf(searchWords)

            if (index == -1) {
                return@setOnClickListener
            }
            currentSelectIndex = 0
            while (index != -1) {
                selectIndexes.add(index)
                index = text.indexOf(searchWords, index + 1)
            }
            selectSearchWords(searchWords)
        }
        btn_previous.setOnClickListener {
            if (selectIndexes.isEmpty()) return@setOnClickListener
            val searchWords = et_search_words.text.toString()
            if (searchWords.isEmpty()) {
                return@setOnClickListener
            }
            undoEditText.requestFocus()
            // Steps back with wrap-around: with 3 matches, index 0 becomes 2.
            currentSelectIndex = (currentSelectIndex + selectIndexes.size - 1) % selectIndexes.size
            selectSearchWords(searchWords)
            undoEditText.setSelection(selectIndexes[currentSelectIndex])
        }
        btn_next.setOnClickListener {
            if (selectIndexes.isEmpty()) return@setOnClickListener
            val searchWords = et_search_words.text.toString()
            if (searchWords.isEmpty()) {
                return@setOnClickListener
            }
            undoEditText.requestFocus()
            // Steps forward with wrap-around: with 3 matches, index 2 becomes 0.
            currentSelectIndex = (currentSelectIndex + selectIndexes.size + 1) % selectIndexes.size
            selectSearchWords(searchWords)
            undoEditText.setSelection(selectIndexes[currentSelectIndex])
        }
        btn_swap_current.setOnClickListener {
            val searchWords = et_search_words.text.toString()
            if (searchWords.isEmpty()) {
                return@setOnClickListener
            }
            val swapTargetWords = et_swap_target.text.toString()
            if (selectIndexes.isEmpty()) {
                toast("请先通过搜索选中替换内容")
                return@setOnClickListener
            }
            // Replaces only the highlighted match. Clearing the list afterwards makes
            // selectSearchWords search again from scratch and select the first remaining match.
            undoEditText.text?.replace(selectIndexes[currentSelectIndex], selectIndexes[currentSelectIndex] + searchWords.length, swapTargetWords)
            selectIndexes.clear()
            selectSearchWords(searchWords)
        }
        btn_swap_all.setOnClickListener {
            val searchWords = et_search_words.text.toString()
            if (searchWords.isEmpty()) {
                return@setOnClickListener
            }
            val swapTargetWords = et_swap_target.text.toString()
            // Uses a literal, non-overlapping String.replace over the plain text, then highlights
            // the replacement text instead of the search words.
            val text = undoEditText.text.toString().replace(searchWords, swapTargetWords)
            undoEditText.setText(text)
            selectIndexes.clear()
            selectSearchWords(et_swap_target.text.toString())
        }

        // Any edit to the search words drops the old matches and highlights.
        et_search_words.textChangedListener {
            onTextChanged { text, start, before, count ->
                undoEditText.text?.clearSpans()
                selectIndexes.clear()
                currentSelectIndex = 0
                selectSearchWords()
            }
        }

    }

    /**
     * Start offsets of the matches in the current editor text; currentSelectIndex indexes into
     * this list.
     */
    private val selectIndexes = mutableListOf<Int>()
    private var currentSelectIndex = 0

    /**
     * Re-searches only when the list is empty and words are given. It then builds a fresh
     * SpannableString from the plain text, which drops all earlier spans. Other matches get a
     * yellow background, and the current one gets red with white text. The new text is set and the
     * cursor moves to the current match.
     */
    private fun selectSearchWords(searchWords: String = "") {
        val spannableString = undoEditText.text
        if (selectIndexes.isEmpty() && searchWords.isNotEmpty()) {
            var index = spannableString?.indexOf(searchWords)
            if (index != null && index == -1) {

            } else {
                currentSelectIndex = 0
                while (index != null && index != -1) {
                    selectIndexes.add(index)
                    index = spannableString?.indexOf(searchWords, index + 1)
                }
            }
        }

        val spannableStr = SpannableString(spannableString.toString())
        selectIndexes.forEachIndexed { index, startIndex ->
            if (index != currentSelectIndex) {
                val backgroundColorSpan = BackgroundColorSpan(ContextCompat.getColor(this, R.color.yellow))
                spannableStr.setSpan(backgroundColorSpan, startIndex, startIndex + searchWords.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                val backgroundColorSpan = BackgroundColorSpan(ContextCompat.getColor(this, R.color.red))
                val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.white))
                spannableStr.setSpan(foregroundColorSpan, startIndex, startIndex + searchWords.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableStr.setSpan(backgroundColorSpan, startIndex, startIndex + searchWords.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        undoEditText.setText(spannableStr)
        if (selectIndexes.isNotEmpty()) {
            undoEditText.setSelection(selectIndexes[currentSelectIndex])
        }
    }

    /**
     * Stops the auto-save loop so it no longer posts after the screen closes.
     */
    override fun finish() {

        // 移除自动保存任务
        autoSaveHandler.removeCallbacks(autoSaveRunnable)

        super.finish()
    }

    /**
     * Inserts the key's label at the cursor. For two-character labels such as paired quotes, the
     * cursor moves back one to sit between them: inserting at 5 leaves the cursor at 7, then it
     * moves to 6.
     */
    fun insertPunctuation(v: View) {
        try {
            val index = undoEditText.selectionStart
            undoEditText.text?.insert(index, (v as TextView).text)
            if ((v as TextView).text.length > 1)
                undoEditText.setSelection(undoEditText.selectionStart - 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Every registered callback receives every result, in registration order.
     */
    var activityResultHandler = mutableListOf<(requestCode: Int, resultCode: Int, data: Intent?) -> Unit>()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultHandler.forEach { it(requestCode, resultCode, data) }
    }

    /**
     * Routes back through finish, so the auto-save callback is removed.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * The dialog does not close on an outside touch, and its only button closes the screen.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onSaveScreenDenied() {
        alert(Appcompat) {
            title = "提示"
            message = "导入功能需要使用本地数据读取和存储权限"
            yesButton { finish() }
        }.build().apply {
            setCanceledOnTouchOutside(false)
        }.show()
    }

    /**
     * Sends the user to SettingActivity and closes this screen.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onSaveScreenNeverAskAgain() {
        alert(Appcompat) {
            title = "提示"
            message = "导入功能被拒绝且你选择了不再询问，\n如果确认使用导入功能，可到前往设置开启写入权限"

            positiveButton("前往设置") {
                startActivity(intentFor<SettingActivity>())
                finish()
            }
        }.build().apply {
            setCanceledOnTouchOutside(false)
        }.show()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Stores the undo history under the same chapter-id key used for restoring, then clears the
     * in-memory history.
     */
    override fun onDestroy() {
        super.onDestroy()
        // A destroy without finish, such as a configuration change, ends the auto-save loop too.
        autoSaveHandler.removeCallbacks(autoSaveRunnable)
        undoRedo?.apply {
            val preferences = getSharedPreferences("edit_history", Context.MODE_PRIVATE)
            storePersistentState(preferences, chapter?.id?.toString())
        }
        undoRedo?.clearHistory()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Undo and redo go to the history helper; the other items call the activity extensions.
        when (item?.itemId) {
            R.id.item_undo -> {
                undoRedo?.undo()
            }
            R.id.item_redo -> {
                undoRedo?.redo()
            }
            R.id.item_format -> {
                formatText()
            }
            R.id.item_count -> {
                analytics()
            }
            R.id.item_setting -> {
                showSettingDialog()
            }
        }
        return super.onOptionsItemSelected(item!!)
    }

    /**
     * Saves before the screen leaves the foreground.
     */
    override fun onPause() {
        autoSave()
        super.onPause()
    }

    /**
     * With the keyboard shown, undo and redo are visible and format and count are hidden, and the
     * input toolbar also depends on isInputToolBarShowAble. With it hidden, the reverse applies.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        bottom_sheet.visibility = if (keyboardVisible && Settings.isInputToolBarShowAble) View.VISIBLE else View.GONE
        menu.findItem(R.id.item_undo).isVisible = keyboardVisible
        menu.findItem(R.id.item_redo).isVisible = keyboardVisible
        menu.findItem(R.id.item_format).isVisible = !keyboardVisible
        menu.findItem(R.id.item_count).isVisible = !keyboardVisible
        return super.onPrepareOptionsMenu(menu)
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the PermissionsDispatcher helper, which calls saveScreen or the
        // denied or never-ask handlers.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        lastSaveTime = System.currentTimeMillis()
        super.onResume()
    }

    /**
     * Moves focus to the editor's grandparent so the editor loses focus. It refuses to export text
     * that is blank once full-width spaces are removed, and otherwise calls saveScreenToImage on
     * the UI thread.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun saveScreen() {
        undoEditText.parent.parent.run {
            this as View
            isFocusableInTouchMode = true
            requestFocus()
        }
        val content = undoEditText.text.toString().replace("　", "")

        if (content.trim().isEmpty()) {
            runOnUiThread {
                toast("内容太少，写点东西再导出吧")
            }
            return
        }
        runOnUiThread {
            saveScreenToImage()
        }
    }

    /**
     * Copies the whole editor text to the clipboard, labelled with the chapter title.
     */
    fun loadOriginal() {
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(chapter?.title, undoEditText.text.toString()))
    }

    /**
     * Goes through the generated permission check, so saveScreen runs only once storage write
     * permission is granted.
     */
    fun getLongPic() = saveScreenWithPermissionCheck()

    // Preview: the text is read-only and the bars are hidden until the text is tapped.
    fun loadPreview() {
        undoEditText.isFocusableInTouchMode = false
        undoEditText.clearFocus()
        toolBarEdit.visibility = View.GONE
        bottom_menu.visibility = View.GONE
        // The first tap restores editing and the toolbar, then removes this listener so later taps
        // behave normally.
        undoEditText.setOnClickListener {
            undoEditText.isFocusableInTouchMode = true
            toolBarEdit.visibility = View.VISIBLE
            undoEditText.setOnClickListener(null)
        }
    }

    /**
     * Opens the search panel with empty fields and focuses the search box; the soft input mode
     * asks for the keyboard to stay visible.
     */
    fun showSearchAndSwap() {
        bottom_search_swap.visibility = View.VISIBLE
        et_search_words.text?.clear()
        et_swap_target.text?.clear()
        et_search_words.requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
}
