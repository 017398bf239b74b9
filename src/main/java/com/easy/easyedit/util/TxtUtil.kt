/*
 * Exports one stored book, looked up by id, either as plain text with CRLF line breaks or as a
 * JSON document, and exports the book's ext records separately as text. Each export reads the book
 * first, outside any transaction. It then runs its volume, chapter and ext queries inside one
 * callInReadTx block so they all see a single consistent snapshot. The whole output is built in
 * memory and handed to one FileUtil.savedToText call. Any exception in the lookup, the queries or
 * the save is caught inside the method, printed, passed to writeError and shown as a short toast,
 * so callers get neither a result nor an exception.
 */
package com.easy.easyedit.util

import android.content.Context
import android.widget.Toast

import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.EBookExt
import com.easy.easyedit.model.EBookExt_
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.EChapter_
import com.easy.easyedit.model.EVolume
import com.easy.easyedit.model.EVolume_

import io.objectbox.kotlin.boxFor

import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

object TxtUtil {
    /**
     * Writes two header lines, then for each volume a bracketed marker line, an optional
     * asterisk-wrapped description, and each chapter's marker and content. Every embedded \n
     * becomes \r\n, so the file uses CRLF throughout. A null field is written as the word null,
     * because ?.replace yields null and string concatenation appends it as text.
     */
    fun saveBook(context: Context, bookId: Long) {
        try {
            var txt = ""
            // Box.get returns null for an unknown id. The book.name access on the next line then
            // throws, and the catch below turns that into the failure toast.
            val book = context.boxStore.boxFor<EBook>().get(bookId)
            txt += "\t书名:《" + book.name?.replace("\n", "\r\n") + "》\r\n"
            txt += "\t作者:" + book.author?.replace("\n", "\r\n") + "\r\n\r\n"
            // The read transaction keeps the volume query and every per-volume chapter query on
            // one snapshot. txt is captured and appended to from inside the block, and
            // return@Transaction just ends the block with Unit.
            context.boxStore.callInReadTx Transaction@{
                val volumes =
                    context.boxStore.boxFor<EVolume>().query().equal(EVolume_.bookId, bookId)
                        .order(EVolume_.sequence).build().find()
                for (volume in volumes) {
                    txt += "<卷:" + volume.name?.replace("\n", "\r\n") + ">\r\n"
                    if (!volume.description.isNullOrEmpty()) {
                        txt += "*" + volume.description?.replace("\n", "\r\n") + "*\r\n"
                    }
                    // Chapters are fetched once per volume, so a book with N volumes runs N+1
                    // queries. A chapter is exported only if its volumeId matches one of this
                    // book's volumes.
                    val chapters =
                        context.boxStore.boxFor<EChapter>().query()
                            .equal(EChapter_.volumeId, volume.id)
                            .order(EChapter_.sequence).build().find()
                    for (chapter in chapters) {
                        txt += "<章:" + chapter.title?.replace("\n", "\r\n") + ">\r\n"
                        txt += chapter.content?.replace("\n", "\r\n") + "\r\n"
                    }
                }
                return@Transaction
            }
            if (txt.isNotEmpty()) {
                // The file name is the book name in brackets, a dash, and the current time
                // formatted with the pattern yyyyMMddHHmmss.
                FileUtil.savedToText(
                    context,
                    txt, "《" + book.name?.replace(
                        "\n",
                        "\r\n"
                    ) + "》- " + Date().string(
                        "yyyyMMddHHmmss"
                    )
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // The exception is not rethrown; the stack text goes to writeError before the user
            // sees the toast.
            writeError(context, e.stackString())
            Toast.makeText(
                context,
                "保存失败！",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Produces one JSON object with the keys book, volumes, bookExts and v, where v is 1.
     * Book-level times fall back to 0 when null. The chapter, volume and ext objects put their
     * nullable values directly, and org.json's put removes the key on null, so those objects lack
     * createdTime, modifyTime or sequence when the field is null. bookDesc and coverUrl are always
     * empty.
     */
    fun saveBookEt(context: Context, bookId: Long) {
        try {
            val json = JSONObject()
            val book = context.boxStore.boxFor<EBook>().get(bookId)
            json.put("book", JSONObject().apply {
                put("createdTime", book.created?.time ?: 0L)
                put("modifyTime", book.modified?.time ?: 0L)
                put("bookName", book.name)
                put("bookDesc", "")
                put("authorName", book.author)
                put("coverUrl", "")
            })
            context.boxStore.callInReadTx Transaction@{
                val volumes =
                    context.boxStore.boxFor<EVolume>().query().equal(EVolume_.bookId, bookId)
                        .order(EVolume_.sequence).build().find()
                json.put("volumes", JSONArray().apply {
                    for (volume in volumes) {
                        // Each volume entry holds a volume object and its chapters array.
                        // chapterArray is built first but added after the volume object; key order
                        // inside a JSONObject carries no meaning.
                        put(JSONObject().apply {
                            val chapters =
                                context.boxStore.boxFor<EChapter>().query()
                                    .equal(EChapter_.volumeId, volume.id)
                                    .order(EChapter_.sequence).build().find()
                            val chapterArray = JSONArray().apply {
                                for (chapter in chapters) {
                                    put(JSONObject().apply {
                                        // Every chapter is wrapped next to a v of 1, the same
                                        // wrapper shape the bookExts entries use.
                                        put("v", 1)
                                        put("chapter", JSONObject().apply {
                                            put("createdTime", chapter.created?.time)
                                            put("modifyTime", chapter.modified?.time)
                                            // recycled is compared with true, so a null flag
                                            // counts as not recycled and yields 0.
                                            put(
                                                "recycledTime",
                                                if (chapter.recycled == true)
                                                    System.currentTimeMillis()
                                                else
                                                    0L
                                            )
                                            put("recycled", chapter.recycled)
                                            // sequence is a Date here. Its millisecond value is
                                            // divided by 1,000,000 and truncated to Int, e.g.
                                            // 2,500,000,000 ms becomes 2500, so sequences less
                                            // than a million ms apart get the same number.
                                            put("sequence", chapter.sequence?.let { d ->
                                                (d.time / 1000000).toInt()
                                            }
                                            )
                                            put("chapterName", chapter.title)
                                            // chapterDesc is always written empty in this export.
                                            put("chapterDesc", "")
                                            put("content", chapter.content)
                                        })
                                    })
                                }
                            }
                            put("volume", JSONObject().apply {
                                put("createdTime", volume.created?.time)
                                put("modifyTime", volume.modified?.time)
                                // As for chapters, only a recycled volume gets the export time.
                                put(
                                    "recycledTime",
                                    if (volume.recycled == true)
                                        System.currentTimeMillis()
                                    else
                                        0L
                                )
                                put("recycled", volume.recycled)
                                put("sequence", volume.sequence?.let { d ->
                                    (d.time / 1000000).toInt()
                                }
                                )
                                put("volumeName", volume.name)
                                // Unlike chapters, the volume's own description is exported, as
                                // volumeDesc.
                                put("volumeDesc", volume.description)
                            })
                            put("chapters", chapterArray)
                        })
                    }
                })
                // Ext records are queried inside the same read transaction, so they come from the
                // same snapshot as the volumes above.
                val bookExts =
                    context.boxStore.boxFor<EBookExt>().query().equal(EBookExt_.bookId, bookId)
                        .order(EBookExt_.sequence).build().find()
                json.put("bookExts", JSONArray().apply {
                    for (bookExt in bookExts) {
                        put(JSONObject().apply {
                            put("v", 1)
                            put("bookExt", JSONObject().apply {
                                put("createdTime", bookExt.created?.time)
                                put("modifyTime", bookExt.modified?.time)
                                put(
                                    "recycledTime",
                                    if (bookExt.recycled == true)
                                        System.currentTimeMillis()
                                    else
                                        0L
                                )
                                put("recycled", bookExt.recycled)
                                put("sequence", bookExt.sequence?.let { d ->
                                    (d.time / 1000000).toInt()
                                }
                                )
                                // Only the ext title and content are exported here; the
                                // description that saveBookExt writes is left out.
                                put("extName", bookExt.title)
                                put("extContent", bookExt.content)
                            })
                        })
                    }
                })
                json.put("v", 1)
            }
            // Uses the same name pattern as the text export, plus the true and et arguments. There
            // is no emptiness check here, because the object always holds at least book and v.
            FileUtil.savedToText(
                context,
                json.toString(),
                "《" + book.name?.replace(
                    "\n",
                    "\r\n"
                ) + "》- " + Date().string(
                    "yyyyMMddHHmmss"
                ),
                true, "et"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            writeError(context, e.stackString())
            Toast.makeText(
                context,
                "保存失败！",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Same header and CRLF conversion as saveBook, but the body lists the book's ext records in
     * sequence order. Each record becomes its title in angle brackets, an optional
     * asterisk-wrapped description, and its content. The file name differs from saveBook's only by
     * a fixed suffix after the bracketed book name.
     */
    fun saveBookExt(context: Context, bookId: Long) {
        try {
            var txt = ""
            val book = context.boxStore.boxFor<EBook>().get(bookId)
            txt += "\t书名:《" + book.name?.replace("\n", "\r\n") + "》\r\n"
            txt += "\t作者:" + book.author?.replace("\n", "\r\n") + "\r\n\r\n"
            context.boxStore.callInReadTx Transaction@{
                val bookExts =
                    context.boxStore.boxFor<EBookExt>().query().equal(EBookExt_.bookId, bookId)
                        .order(EBookExt_.sequence).build().find()
                for (bookExt in bookExts) {
                    txt += "<" + bookExt.title?.replace("\n", "\r\n") + ">\r\n"
                    if (!bookExt.description.isNullOrEmpty()) {
                        txt += "*" + bookExt.description?.replace("\n", "\r\n") + "*\r\n"
                    }
                    // A null content adds the word null followed by a line break.
                    txt += bookExt.content?.replace("\n", "\r\n") + "\r\n"
                }
                return@Transaction
            }
            if (txt.isNotEmpty()) {
                FileUtil.savedToText(
                    context,
                    txt, "《" + book.name?.replace(
                        "\n",
                        "\r\n"
                    ) + "》作品相关 - " + Date().string(
                        "yyyyMMddHHmmss"
                    )
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
            writeError(context, e.stackString())
            Toast.makeText(
                context,
                "保存失败！",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
