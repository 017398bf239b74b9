/*
 * Swaps the sequence values of two books, book extensions, volumes or chapters and stores both
 * records again, inside boxStore.runInTx. The four overloads run the same steps and differ only in
 * the entity class passed to boxFor.
 */
package com.easy.easyedit.util

import android.content.Context
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.EBookExt
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.EVolume

inline fun Context.swap(original: EBook, target: EBook) {
    boxStore.runInTx {
        // The old value is kept in a local so it survives the first assignment; with sequences 3
        // and 5, original ends at 5 and target at 3.
        val sequence = original.sequence
        original.sequence = target.sequence
        target.sequence = sequence

        val box = boxStore.boxFor(EBook::class.java)
        // Both changed records go to the box in a single put call.
        box.put(listOf(original, target))
    }
}
inline fun Context.swap(original: EBookExt, target: EBookExt) {
    boxStore.runInTx {
        val sequence = original.sequence
        original.sequence = target.sequence
        target.sequence = sequence

        val box = boxStore.boxFor(EBookExt::class.java)
        box.put(listOf(original, target))
    }
}

inline fun Context.swap(original: EVolume, target: EVolume) {
    boxStore.runInTx {
        val sequence = original.sequence
        original.sequence = target.sequence
        target.sequence = sequence

        val box = boxStore.boxFor(EVolume::class.java)
        box.put(listOf(original, target))
    }
}

inline fun Context.swap(original: EChapter, target: EChapter) {
    boxStore.runInTx {
        val sequence = original.sequence
        original.sequence = target.sequence
        target.sequence = sequence

        val box = boxStore.boxFor(EChapter::class.java)
        box.put(listOf(original, target))
    }
}
