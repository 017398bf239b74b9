/*
 * Writes an EVolume into the ObjectBox store. put first stores a pending EBook target of the
 * volume's book ToOne. It then sends the fields in two native collect calls and sets the returned
 * id on the entity. Only after that does it apply pending changes in the volume's chapter list,
 * because chapters link back through their volumeId. Property ids are cached from EVolume_, and
 * Factory lets the store build these cursors inside a transaction.
 */
package com.easy.easyedit.model;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.Date;

/** 分卷 */
public final class EVolumeCursor extends Cursor<EVolume> {

    private final static EVolume_.EVolumeIdGetter ID_GETTER = EVolume_.__ID_GETTER;

    /**
     * A null field's id is replaced by 0 in put, and the native call then skips that slot.
     */
    private final static int __ID_sequence = EVolume_.sequence.id;
    private final static int __ID_created = EVolume_.created.id;
    private final static int __ID_modified = EVolume_.modified.id;
    private final static int __ID_recycled = EVolume_.recycled.id;
    private final static int __ID_name = EVolume_.name.id;
    private final static int __ID_description = EVolume_.description.id;
    private final static int __ID_bookId = EVolume_.bookId.id;

    public EVolumeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EVolume_.__INSTANCE, boxStore);
    }

    /**
     * 实体id
     */
    @Override
    public final long getId(EVolume entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * 添加对象
     * @param entity to-put entity object
     */
    @Override
    public final long put(EVolume entity) {
        {
            // If the book ToOne needs its target stored, it is put through an EBook cursor first,
            // so getTargetId below has a real id. That cursor is closed in finally.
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

        String name = entity.getName();
        int nameIndex = name != null ? __ID_name : 0;
        String description = entity.getDescription();
        int descriptionIndex = description != null ? __ID_description : 0;
        Date sequence = entity.getSequence();
        int sequenceIndex = sequence != null ? __ID_sequence : 0;
        Date created = entity.getCreated();
        int createdIndex = created != null ? __ID_created : 0;
        Boolean recycled = entity.getRecycled();
        int recycledIndex = recycled != null ? __ID_recycled : 0;
        // bookId always gets its slot and is 0 when no book is set. The first collect call (flag
        // 1) fills the name and description strings, then bookId, sequence and created as longs
        // (dates as epoch milliseconds), then recycled as an int, 1 or 0. The && short-circuit
        // keeps a null recycled from being unboxed.
        long bookId = entity.getBook().getTargetId();
        int __id7 = __ID_bookId;
        //保存 书籍-分卷实体
        collect313311(this.cursor, 0, 1, nameIndex, name, descriptionIndex, description, 0, null, 0, null, __id7,
                bookId, sequenceIndex,
                sequenceIndex != 0 ? sequence.getTime() : 0, createdIndex, createdIndex != 0 ? created.getTime() : 0,
                recycledIndex, recycledIndex != 0 && recycled ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0d);
        Date modified = entity.getModified();
        int modifiedIndex = modified != null ? __ID_modified : 0;

        // Flag 2 writes modified and ends the put. An entity id of 0 makes the store assign a new
        // id; any other id overwrites that volume.
        long __assignedId = collect004000(this.cursor, entity.getId(), 2,
                modifiedIndex, modifiedIndex != 0 ? modified.getTime() : 0, 0, 0, 0, 0, 0, 0);
        // The order matters. The id is set before the chapter list is applied, so new chapters can
        // point their volumeId at this volume. Example: a new volume with one new chapter gets its
        // id here, and then that chapter is stored with that id.
        entity.setId(__assignedId);
        //附加实体（将自身附加到实体管理器）
        attachEntity(entity);
        //保存分卷 - 章节实体
        checkApplyToManyToDb(entity.getChapters(), EChapter.class);
        return __assignedId;
    }
    //实体附加，获取管理器
    private void attachEntity(EVolume entity) {
        // Stores boxStoreForEntities on the entity, so its book and chapters relations have a
        // store after the put.
        entity.__boxStore = this.boxStoreForEntities;
    }
    static final class Factory implements CursorFactory<EVolume> {
        @Override
        public Cursor<EVolume> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EVolumeCursor(tx, cursor, boxStore);
        }
    }
}
