/*
 * Static description of the EBookExt entity for ObjectBox: its name, entity id, class, cursor
 * factory, id getter, nine properties and a to-one relation named "book" to EBook. EBookExtCursor
 * reads its property ids and id getter from here. The relation ties the bookId property to
 * EBook_.__INSTANCE and reads the ToOne from each entity. The EntityInfo methods return these
 * shared static objects.
 */
package com.easy.easyedit.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.Date;

/**
 * Properties for entity "EBookExt".
 */
public final class EBookExt_ implements EntityInfo<EBookExt> {
    public static final String __DB_NAME = "EBookExt";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "EBookExt";

    public static final Class<EBookExt> __ENTITY_CLASS = EBookExt.class;

    public static final CursorFactory<EBookExt> __CURSOR_FACTORY = new EBookExtCursor.Factory();

    static final EBookExtIdGetter __ID_GETTER = new EBookExtIdGetter();

    /**
     * Declared before the Property fields and the relation, which all take __INSTANCE; static
     * fields initialize in textual order, so moving it below them would pass null.
     */
    public final static EBookExt_ __INSTANCE = new EBookExt_();

    /**
     * In each Property, the second number is the position in __ALL_PROPERTIES and the third is the
     * property id that EBookExtCursor writes under.
     */
    public final static Property<EBookExt> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<EBookExt> sequence = new Property<>(__INSTANCE, 1, 2, Date.class, "sequence");

    public final static Property<EBookExt> created = new Property<>(__INSTANCE, 2, 3, Date.class, "created");

    public final static Property<EBookExt> modified = new Property<>(__INSTANCE, 3, 4, Date.class, "modified");

    /**
     * Position and id differ here: recycled is fifth in the array (position 4) but has property id
     * 9, so code must use .id, as the cursor does, not the position.
     */
    public final static Property<EBookExt> recycled = new Property<>(__INSTANCE, 4, 9, Boolean.class, "recycled");

    public final static Property<EBookExt> description = new Property<>(__INSTANCE, 5, 5, String.class, "description");

    public final static Property<EBookExt> title = new Property<>(__INSTANCE, 6, 6, String.class, "title");

    public final static Property<EBookExt> content = new Property<>(__INSTANCE, 7, 7, String.class, "content");

    /**
     * Holds the id of the related EBook; the cursor fills it from the relation's target id, and
     * the book relation below is built on it.
     */
    public final static Property<EBookExt> bookId = new Property<>(__INSTANCE, 8, 8, long.class, "bookId", true);

    /**
     * Order follows the position numbers: id, sequence, created, modified, recycled, description,
     * title, content, bookId, from 0 to 8.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EBookExt>[] __ALL_PROPERTIES = new Property[]{
            id,
            sequence,
            created,
            modified,
            recycled,
            description,
            title,
            content,
            bookId
    };

    public final static Property<EBookExt> __ID_PROPERTY = id;

    @Override
    public Property<EBookExt>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<EBookExt> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<EBookExt> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<EBookExt> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<EBookExt> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id that EBookExtCursor sets after the second collect call.
     */
    static final class EBookExtIdGetter implements IdGetter<EBookExt> {
        @Override
        public long getId(EBookExt object) {
            return object.getId();
        }
    }

    /**
     * To-one relation "book" to target entity "EBook"
     */
    public final static RelationInfo<EBookExt, EBook> book = new RelationInfo<>(__INSTANCE, EBook_.__INSTANCE, bookId, new ToOneGetter<EBookExt>() {
        // Lets the relation read the ToOne that EBookExtCursor checks before writing bookId.
        @Override
        public ToOne<EBook> getToOne(EBookExt entity) {
            return entity.getBook();
        }
    }
    );

}
