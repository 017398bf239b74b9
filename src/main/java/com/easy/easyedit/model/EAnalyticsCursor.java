/*
 * Writes EAnalytics objects into an ObjectBox store. put reads each nullable field, pairs it with
 * its property id from EAnalytics_, passes all of them to a single native collect call, then
 * stores the returned id on the object. The Factory lets the store build this cursor for a given
 * transaction.
 */
package com.easy.easyedit.model;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * CURSOR class that is responsible for putting in new Objects.
 */
public final class EAnalyticsCursor extends Cursor<EAnalytics> {
    private static final EAnalytics_.EAnalyticsIdGetter ID_GETTER = EAnalytics_.__ID_GETTER;

    /**
     * Property ids are read once from EAnalytics_, so they always match the ids declared there.
     */
    private final static int __ID_created = EAnalytics_.created.id;
    private final static int __ID_totalTime = EAnalytics_.totalTime.id;
    private final static int __ID_totalCount = EAnalytics_.totalCount.id;

    public EAnalyticsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EAnalytics_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(EAnalytics entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given EAnalytics in the box.
     *
     * @return The ID of the inserted object
     */
    @Override
    public final long put(EAnalytics entity) {
        String created = entity.getCreated();
        // A null field gets id 0, which leaves its slot out of the write; for example, a null
        // created gives __id1 = 0 and no string is stored.
        int __id1 = created != null ? __ID_created : 0;
        Long totalTime = entity.getTotalTime();
        int __id2 = totalTime != null ? __ID_totalTime : 0;
        Long totalCount = entity.getTotalCount();
        int __id3 = totalCount != null ? __ID_totalCount : 0;

        // After the flag come id/value pairs: three string slots (only created is used), one
        // unused array slot, three long slots (totalTime, totalCount, one unused), then unused
        // int, float and double slots. The "__id2 != 0 ?" checks unbox a Long only when it is
        // non-null.
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id1, created, 0, null, 0, null, 0, null, __id2, __id2 != 0 ? totalTime : 0, __id3, __id3 != 0 ? totalCount : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        // The returned id is written back so a newly inserted object carries its id.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<EAnalytics> {
        @Override
        public Cursor<EAnalytics> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EAnalyticsCursor(tx, cursor, boxStore);
        }
    }
}
