/*
 * Writes an ERecycle into the ObjectBox store in one native call. The nullable Long type and
 * itemID and the created date go into long slots and are skipped through index 0 when null. The id
 * the store returns is copied back into the entity.
 */
package com.easy.easyedit.model;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.Date;

public final class ERecycleCursor extends Cursor<ERecycle> {
    private final static ERecycle_.ERecycleIdGetter ID_GETTER = ERecycle_.__ID_GETTER;

    private final static int __ID_created = ERecycle_.created.id;
    private final static int __ID_type = ERecycle_.type.id;
    private final static int __ID_itemID = ERecycle_.itemID.id;

    public ERecycleCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ERecycle_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ERecycle entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ERecycle entity) {
        Long type = entity.getType();
        int typeIndex = type != null ? __ID_type : 0;
        Long itemID = entity.getItemID();
        int itemIDIndex = itemID != null ? __ID_itemID : 0;
        Date created = entity.getCreated();
        int createdIndex = created != null ? __ID_created : 0;

        // Flag 3 is start (1) plus finish (2), so this single call both begins and completes the
        // put, and an entity id of 0 gets a new id. Only three of the four long slots are used, so
        // the last pair stays 0, 0. type and itemID are unboxed only when their index is non-zero.
        long rowId = collect004000(this.cursor, entity.getId(), 3,
                typeIndex, typeIndex != 0 ? type : 0,
                itemIDIndex, itemIDIndex != 0 ? itemID : 0,
                createdIndex, createdIndex != 0 ? created.getTime() : 0,
                0, 0);

        entity.setId(rowId);
        return rowId;
    }

    static final class Factory implements CursorFactory<ERecycle> {
        @Override
        public Cursor<ERecycle> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ERecycleCursor(tx, cursor, boxStore);
        }
    }
}
