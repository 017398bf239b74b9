/*
 * Writes an EChapter into the ObjectBox store. put first stores any pending EVolume or EBook
 * targets of the chapter's two ToOne relations, so their ids exist. It then sends the chapter's
 * fields to the native cursor in two collect calls and copies the assigned id back into the
 * entity. Property ids are read once from EChapter_ into static ints. Factory is what EChapter_
 * gives the store to build these cursors inside a transaction.
 */
package com.easy.easyedit.model;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.Date;

/**
 章节
 */
public final class EChapterCursor extends Cursor<EChapter> {

    private final static EChapter_.EChapterIdGetter ID_GETTER = EChapter_.__ID_GETTER;

    /**
     * Cached property ids. A null field is sent with index 0 instead of its id, and the native put
     * skips that slot, so the field is left unset.
     */
    private final static int __ID_sequence = EChapter_.sequence.id;
    private final static int __ID_created = EChapter_.created.id;
    private final static int __ID_modified = EChapter_.modified.id;
    private final static int __ID_recycled = EChapter_.recycled.id;
    private final static int __ID_title = EChapter_.title.id;
    private final static int __ID_content = EChapter_.content.id;
    private final static int __ID_volumeId = EChapter_.volumeId.id;
    private final static int __ID_bookId = EChapter_.bookId.id;

    public EChapterCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EChapter_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(EChapter entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * 添加到数据库
     *
     * @param entity to-put entity object
     * @return 实体类Id
     */
    @Override
    public final long put(EChapter entity) {
        {
            // When a ToOne reports that its target must be put first, the target is saved through
            // a cursor for its own entity. This lets getTargetId below return a real id. The
            // cursor is closed in finally even if that put throws.
            ToOne<EVolume> volume = entity.getVolume();
            if (volume != null && volume.internalRequiresPutTarget()) {
                Cursor<EVolume> targetCursor = getRelationTargetCursor(EVolume.class);
                try {
                    volume.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }
        {
            ToOne<EBook> book = entity.getBook();
            if (book != null && book.internalRequiresPutTarget()) {
                Cursor<EBook> targetCursor = getRelationTargetCursor(EBook.class);
                try {
                    book.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }

        String title = entity.getTitle();
        int titleIndex = title != null ? __ID_title : 0;
        String content = entity.getContent();
        int contentIndex = content != null ? __ID_content : 0;
        Date sequence = entity.getSequence();
        int sequenceIndex = sequence != null ? __ID_sequence : 0;
        Boolean recycled = entity.getRecycled();
        int recycledIndex = recycled != null ? __ID_recycled : 0;
        // Unlike the nullable fields, the relation ids always get their slot. A chapter with no
        // volume set writes volumeId 0.
        long volumeId = entity.getVolume().getTargetId();
        int __id9 = __ID_volumeId;
        long bookId = entity.getBook().getTargetId();
        int __id8 = __ID_bookId;
        // First half of the put (flag 1). It fills three string slots (two used), one unused
        // byte-array slot, three long slots (volumeId, bookId, and sequence as epoch
        // milliseconds), and three int slots where only recycled is used, as 1 or 0. Unused float
        // and double slots follow. recycledIndex != 0 && recycled short-circuits, so a null
        // Boolean is never unboxed.
        collect313311(this.cursor, 0, 1, titleIndex, title, contentIndex, content, 0, null, 0, null,
                __id9, volumeId, __id8, bookId,
                sequenceIndex, sequenceIndex != 0 ? sequence.getTime() : 0, recycledIndex, recycledIndex != 0 && recycled ? 1 : 0, 0, 0, 0, 0, 0, 0, 0,
                0);
        Date created = entity.getCreated();
        int createdIndex = created != null ? __ID_created : 0;
        Date modified = entity.getModified();
        int modifiedIndex = modified != null ? __ID_modified : 0;
        // Second half (flag 2) writes created and modified and finishes the put. An entity id of 0
        // makes the store assign a new id; any other id overwrites that object. For example, a new
        // chapter with id 0 gets the store's next id, which is set on the entity and returned.
        long __assignedId = collect004000(this.cursor, entity.getId(),
                2, createdIndex, createdIndex != 0 ? created.getTime() : 0, modifiedIndex, modifiedIndex != 0 ? modified.getTime() : 0, 0, 0, 0, 0);
        entity.setId(__assignedId);
        attachEntity(entity);
        return __assignedId;
    }

    /**
     * Hands the entity the cursor's boxStoreForEntities, so the entity's relations have a store to
     * use after the put.
     */
    private void attachEntity(EChapter entity) {
        entity.__boxStore = this.boxStoreForEntities;
    }

    static final class Factory implements CursorFactory<EChapter> {
        @Override
        public Cursor<EChapter> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EChapterCursor(tx, cursor, boxStore);
        }
    }
}
