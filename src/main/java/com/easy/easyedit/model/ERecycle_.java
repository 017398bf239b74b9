package com.easy.easyedit.model;

import com.lygame.aaa.cc;
import com.lygame.aaa.dc;

import io.objectbox.c;
import io.objectbox.h;

import java.util.Date;

/** 回收站 */
public final class ERecycle_ implements c<ERecycle> {
  public static final String __DB_NAME = "ERecycle";

  /**
   * 5 here, distinct from EBook 1, EChapter 3 and EVolume 4.
   */
  public static final int __ENTITY_ID = 5;

  public static final String __ENTITY_NAME = "ERecycle";

  public static final Class<ERecycle> __ENTITY_CLASS = ERecycle.class;

  public static final cc<ERecycle> __CURSOR_FACTORY = new ERecycleCursor.Factory();

  static final ERecycleIdGetter __ID_GETTER = new ERecycleIdGetter();

  /**
   * Kept above the fields, which pass it during static initialization; declared later it would be
   * null there.
   */
  public static final ERecycle_ __INSTANCE = new ERecycle_();

  public static final h<ERecycle> id = new h<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final h<ERecycle> created = new h<>(__INSTANCE, 1, 2, Date.class, "created");

  /**
   * type and itemID are boxed Long, so either may be null and is then skipped on put.
   */
  public static final h<ERecycle> type = new h<>(__INSTANCE, 2, 3, Long.class, "type");

  public static final h<ERecycle> itemID = new h<>(__INSTANCE, 3, 4, Long.class, "itemID");

  /**
   * Order matches the second argument of each field: id 0, created 1, type 2, itemID 3.
   */
  @SuppressWarnings("unchecked")
  public static final h<ERecycle>[] __ALL_PROPERTIES = new h[]{
      id,
      created,
      type,
      itemID
  };

  public static final h<ERecycle> __ID_PROPERTY = id;

  @Override
  public h<ERecycle>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public h<ERecycle> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public cc<ERecycle> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public dc<ERecycle> getIdGetter() {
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

  static final class ERecycleIdGetter implements dc<ERecycle> {
    @Override
    public long getId(ERecycle object) {
      return object.getId();
    }
  }
}
