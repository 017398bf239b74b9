/*
 * Static description of the EAnalytics entity for ObjectBox: its name, entity id, class, cursor
 * factory, id getter and four properties. The EntityInfo methods hand out these same shared
 * objects, and EAnalyticsCursor reads its property ids and id getter from here.
 */
package com.easy.easyedit.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Properties for entity "EAnalytics".
 */
public final class EAnalytics_ implements EntityInfo<EAnalytics> {
    public static final String __DB_NAME = "EAnalytics";

    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "EAnalytics";

    public static final Class<EAnalytics> __ENTITY_CLASS = EAnalytics.class;

    public static final CursorFactory<EAnalytics> __CURSOR_FACTORY = new EAnalyticsCursor.Factory();

    static final EAnalyticsIdGetter __ID_GETTER = new EAnalyticsIdGetter();

    /**
     * Must be declared before the Property fields, since each of them takes __INSTANCE and static
     * fields initialize in textual order; if it moved below them, they would receive null.
     */
    public final static EAnalytics_ __INSTANCE = new EAnalytics_();

    /**
     * In each Property, the second number is the position in __ALL_PROPERTIES and the third is the
     * property id that EAnalyticsCursor writes under; id is also flagged as the id property.
     */
    public final static Property<EAnalytics> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<EAnalytics> created = new Property<>(__INSTANCE, 1, 2, String.class, "created");

    public final static Property<EAnalytics> totalTime = new Property<>(__INSTANCE, 2, 3, Long.class, "totalTime");

    public final static Property<EAnalytics> totalCount = new Property<>(__INSTANCE, 3, 4, Long.class, "totalCount");

    /**
     * Order matches the position numbers given to each Property above: id 0, created 1, totalTime
     * 2, totalCount 3.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EAnalytics>[] __ALL_PROPERTIES = new Property[]{
            id,
            created,
            totalTime,
            totalCount
    };

    public final static Property<EAnalytics> __ID_PROPERTY = id;

    @Override
    public Property<EAnalytics>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<EAnalytics> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<EAnalytics> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<EAnalytics> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<EAnalytics> getEntityClass() {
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
     * Reads the id that EAnalyticsCursor passes into put and writes back after insertion.
     */
    static final class EAnalyticsIdGetter implements IdGetter<EAnalytics> {
        @Override
        public long getId(EAnalytics object) {
            return object.getId();
        }
    }

}
