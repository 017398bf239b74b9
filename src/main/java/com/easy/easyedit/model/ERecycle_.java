/*
 * Describes the ERecycle entity to the ObjectBox store. It has four properties and no relations.
 * It supplies the cursor factory, the id getter and the property ids that ERecycleCursor.put
 * writes under. All properties are bound to __INSTANCE, which is initialised before them.
 */
package com.easy.easyedit.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

import java.util.Date;

/** 回收站 */
public final class ERecycle_ implements EntityInfo<ERecycle> {
  public static final String __DB_NAME = "ERecycle";

  public static final int __ENTITY_ID = 5;

  public static final String __ENTITY_NAME = "ERecycle";

  public static final Class<ERecycle> __ENTITY_CLASS = ERecycle.class;

  public static final CursorFactory<ERecycle> __CURSOR_FACTORY = new ERecycleCursor.Factory();

  static final ERecycleIdGetter __ID_GETTER = new ERecycleIdGetter();

  public static final ERecycle_ __INSTANCE = new ERecycle_();

  /**
   * The first number is the position in __ALL_PROPERTIES and the second is the id used when
   * writing. true and "id" mark the id property, stored as "id".
   */
  public static final Property<ERecycle> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<ERecycle> created = new Property<>(__INSTANCE, 1, 2, Date.class, "created");

  /**
   * Both type and itemID are Long, not long, so they can be null. ERecycleCursor leaves null
   * values unwritten rather than storing 0.
   */
  public static final Property<ERecycle> type = new Property<>(__INSTANCE, 2, 3, Long.class, "type");

  public static final Property<ERecycle> itemID = new Property<>(__INSTANCE, 3, 4, Long.class, "itemID");

  /**
   * The order here matches each property's first constructor number, 0 to 3.
   */
  @SuppressWarnings("unchecked")
  public static final Property<ERecycle>[] __ALL_PROPERTIES = new Property[]{
      id,
      created,
      type,
      itemID
  };

  public static final Property<ERecycle> __ID_PROPERTY = id;

  @Override
  public Property<ERecycle>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<ERecycle> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<ERecycle> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<ERecycle> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<ERecycle> getEntityClass() {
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
   * Supplies the id that ERecycleCursor.put passes to the store. A value of 0 there means a new
   * object is inserted.
   */
  static final class ERecycleIdGetter implements IdGetter<ERecycle> {
    @Override
    public long getId(ERecycle object) {
      return object.getId();
    }
  }
}
