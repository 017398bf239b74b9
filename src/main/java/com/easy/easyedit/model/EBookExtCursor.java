/*
 * Writes EBookExt objects into an ObjectBox store. put first stores the related EBook if its
 * to-one relation still needs it, so the book's id can be written as bookId. The fields are then
 * packed into two native collect calls: the first uses every string, long and int slot, and the
 * second carries modified. The final id is set back on the object, which is then attached to the
 * store.
 */
package com.easy.easyedit.model;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.Date;

/**
 * CURSOR class that is responsible for putting in new Objects.
 */
public final class EBookExtCursor extends Cursor<EBookExt> {
    private static final EBookExt_.EBookExtIdGetter ID_GETTER = EBookExt_.__ID_GETTER;

    private final static int __ID_sequence = EBookExt_.sequence.id;
    private final static int __ID_created = EBookExt_.created.id;
    private final static int __ID_modified = EBookExt_.modified.id;
    private final static int __ID_recycled = EBookExt_.recycled.id;
    private final static int __ID_description = EBookExt_.description.id;
    private final static int __ID_title = EBookExt_.title.id;
    private final static int __ID_content = EBookExt_.content.id;
    private final static int __ID_bookId = EBookExt_.bookId.id;

    public EBookExtCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EBookExt_.__INSTANCE, boxStore);
    }

    private void attachEntity(EBookExt entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Override
    public final long getId(EBookExt entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given EBookExt in the box.
     *
     * @return The ID of the inserted object
     */
    @Override
    public final long put(EBookExt entity) {
        // Put the related book first if it still has to be stored.
        {
            ToOne<EBook> relation = entity.getBook();
            // The target is put through a separate EBook cursor within the same transaction, and
            // that cursor is closed in finally even if the put fails.
            if (relation != null && relation.internalRequiresPutTarget()) {
                Cursor<EBook> targetCursor = getRelationTargetCursor(EBook.class);
                try {
                    relation.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }

        // As in the other cursors, each null field turns its slot id into 0 so the value is
        // skipped.
        String description = entity.getDescription();
        int __id1 = description != null ? __ID_description : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        String content = entity.getContent();
        int __id3 = content != null ? __ID_content : 0;

        Date sequence = entity.getSequence();
        int __id4 = sequence != null ? __ID_sequence : 0;
        Date created = entity.getCreated();
        int __id5 = created != null ? __ID_created : 0;
        Boolean recycled = entity.getRecycled();
        int __id6 = recycled != null ? __ID_recycled : 0;

        // The first call passes 0 and flag 1 instead of the entity id. Its three long slots are
        // used by bookId, sequence and created, so modified has no room here. bookId is the
        // relation's target id, which is set once a target has been put above.
        long __assignedId = collect313311(cursor, 0, 1, __id1, description, __id2, title, __id3, content, 0, null, __ID_bookId, entity.getBook().getTargetId(), __id4, __id4 != 0 ? sequence.getTime() : 0, __id5, __id5 != 0 ? created.getTime() : 0, __id6, __id6 != 0 && recycled ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);

        Date modified = entity.getModified();
        // modified goes into the second call, whose long slots are free.
        int __id7 = modified != null ? __ID_modified : 0;

        // The second call carries the entity's own id and flag 2 and returns the id assigned to
        // the row.
        __assignedId = collect004000(cursor, entity.getId(), 2, __id7, __id7 != 0 ? modified.getTime() : 0, 0, 0, 0, 0, 0, 0);

        // The id is set before attachEntity, matching the order in the other cursors.
        entity.setId(__assignedId);
        attachEntity(entity);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<EBookExt> {
        @Override
        public Cursor<EBookExt> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EBookExtCursor(tx, cursor, boxStore);
        }
    }
}
