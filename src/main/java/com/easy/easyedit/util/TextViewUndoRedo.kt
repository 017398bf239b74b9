/*
 * Records each edit of a TextView through a TextWatcher as a start offset plus the replaced and
 * the inserted text, in a list with a cursor, position, that counts the applied edits. undo steps
 * the cursor back and puts the old text back; redo steps forward and reapplies the new text; a
 * fresh edit after some undos discards the redo tail. A flag stops the watcher from recording the
 * replays. The history can be saved to SharedPreferences and is restored only when the current
 * text's hash equals the saved one.
 */
package com.easy.easyedit.util

import android.content.SharedPreferences
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.widget.TextView

/**
 * Undo / redo history of a TextView: each change is kept as (start, text before, text after).
 * The history can be kept in SharedPreferences under a key; it is restored only onto the same text.
 */
class TextViewUndoRedo(private val textView: TextView) {
    private class Edit(val start: Int, val before: String, val after: String)

    private val history = mutableListOf<Edit>()
    /**
     * Entries before position are applied and can be undone; entries from position on can be
     * redone.
     */
    private var position = 0
    /**
     * A negative size means no limit.
     */
    private var maxHistorySize = -1
    private var isUndoOrRedo = false
    private var beforeChange = ""

    init {
        textView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Captures the text about to be replaced, since onTextChanged sees only the new
                // text.
                beforeChange = s.subSequence(start, start + count).toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (isUndoOrRedo) return
                // A new change drops the edits that were undone.
                while (history.size > position) history.removeAt(history.size - 1)
                // Typing "b" after "a" records Edit(1, "", "b"); replacing "cd" at 4 with "x"
                // records Edit(4, "cd", "x").
                history.add(Edit(start, beforeChange, s.subSequence(start, start + count).toString()))
                position++
                trimHistory()
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    fun setMaxHistorySize(maxHistorySize: Int) {
        this.maxHistorySize = maxHistorySize
        trimHistory()
    }

    private fun trimHistory() {
        // The oldest edits go first, and position moves down with them so it still counts the same
        // applied edits.
        while (maxHistorySize >= 0 && history.size > maxHistorySize) {
            history.removeAt(0)
            if (position > 0) position--
        }
    }

    fun clearHistory() {
        history.clear()
        position = 0
    }

    fun undo() {
        if (position == 0) return
        val edit = history[--position]
        // The inserted text is swapped back for the old one: Edit(1, "", "b") on "ab" replaces
        // 1..2 with "", giving "a".
        replace(edit.start, edit.after, edit.before)
    }

    fun redo() {
        if (position >= history.size) return
        val edit = history[position++]
        replace(edit.start, edit.before, edit.after)
    }

    private fun replace(start: Int, old: String, new: String) {
        val text = textView.editableText ?: return
        // Set around the replace so the watcher skips this change instead of recording it as a new
        // edit.
        isUndoOrRedo = true
        text.replace(start, start + old.length, new)
        isUndoOrRedo = false
        // The cursor lands at the end of the text just put back.
        Selection.setSelection(text, start + new.length)
    }

    fun storePersistentState(preferences: SharedPreferences, key: String?) {
        preferences.edit().apply {
            // The text's hash is stored so a restore can check that it is applied to the same
            // text.
            putInt("$key.hash", textView.text.toString().hashCode())
            putInt("$key.position", position)
            putInt("$key.size", history.size)
            history.forEachIndexed { i, edit ->
                putInt("$key.$i.start", edit.start)
                putString("$key.$i.before", edit.before)
                putString("$key.$i.after", edit.after)
            }
        }.apply()
    }

    fun restorePersistentState(preferences: SharedPreferences, key: String?): Boolean {
        if (!preferences.contains("$key.hash") ||
            preferences.getInt("$key.hash", 0) != textView.text.toString().hashCode()) return false
        // The old history is cleared only once the hash has matched.
        clearHistory()
        for (i in 0 until preferences.getInt("$key.size", 0)) {
            history.add(Edit(preferences.getInt("$key.$i.start", 0),
                preferences.getString("$key.$i.before", "")!!, preferences.getString("$key.$i.after", "")!!))
        }
        // The stored cursor comes back as saved, so undos made before saving stay redoable.
        position = preferences.getInt("$key.position", 0)
        return true
    }
}
