/*
 * Writes EBook objects into an ObjectBox store. put collects the name, author, cover, dates and
 * flags into a single native call, with a slot id of 0 for each null value. It then stores the
 * assigned id on the book, attaches the store to it and applies its two to-many lists. Property
 * ids come from EBook_.
 */
package com.easy.easyedit.model;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.Date;

/**
 * CURSOR class that is responsible for putting in new Objects.
 */
public final class EBookCursor extends Cursor<EBook> {
    private static final EBook_.EBookIdGetter ID_GETTER = EBook_.__ID_GETTER;

    private final static int __ID_sequence = EBook_.sequence.id;
    private final static int __ID_created = EBook_.created.id;
    private final static int __ID_modified = EBook_.modified.id;
    private final static int __ID_recycled = EBook_.recycled.id;
    private final static int __ID_name = EBook_.name.id;
    private final static int __ID_author = EBook_.author.id;
    private final static int __ID_cover = EBook_.cover.id;
    private final static int __ID_locked = EBook_.locked.id;

    public EBookCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EBook_.__INSTANCE, boxStore);
    }

    /**
     * Gives the entity the store this cursor serves entities from; put calls it after the id is
     * set.
     */
    private void attachEntity(EBook entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Override
    public final long getId(EBook entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given EBook in the box.
     *
     * @return The ID of the inserted object
     */
    @Override
    public final long put(EBook entity) {
        String name = entity.getName();
        // A null field turns its slot id into 0, which leaves that slot out of the write.
        int __id1 = name != null ? __ID_name : 0;
        String author = entity.getAuthor();
        int __id2 = author != null ? __ID_author : 0;
        String cover = entity.getCover();
        int __id3 = cover != null ? __ID_cover : 0;

        Date sequence = entity.getSequence();
        int __id4 = sequence != null ? __ID_sequence : 0;
        Date created = entity.getCreated();
        int __id5 = created != null ? __ID_created : 0;
        Date modified = entity.getModified();
        int __id6 = modified != null ? __ID_modified : 0;
        Boolean recycled = entity.getRecycled();
        int __id7 = recycled != null ? __ID_recycled : 0;

        // Dates are written as Date.getTime() milliseconds in the three long slots. recycled uses
        // the int slot: true becomes 1, false becomes 0, and null is left out through id 0. locked
        // is written under its fixed id as 1 or 0 on every put.
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id1, name, __id2, author, __id3, cover, 0, null, __id4, __id4 != 0 ? sequence.getTime() : 0, __id5, __id5 != 0 ? created.getTime() : 0, __id6, __id6 != 0 ? modified.getTime() : 0, __id7, __id7 != 0 && recycled ? 1 : 0, __ID_locked, entity.getLocked() ? 1 : 0, 0, 0, 0, 0, 0, 0);

        entity.setId(__assignedId);
        // The to-many lists are applied only after setId and attachEntity, so they work with the
        // assigned id even for a book put for the first time.
        attachEntity(entity);
        checkApplyToManyToDb(entity.getVolumes(), EVolume.class);
        checkApplyToManyToDb(entity.getBookExtensions(), EBookExt.class);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<EBook> {
        @Override
        public Cursor<EBook> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EBookCursor(tx, cursor, boxStore);
        }
    }
}
