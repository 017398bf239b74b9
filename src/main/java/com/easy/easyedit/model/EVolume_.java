/*
 * Describes the EVolume entity to the ObjectBox store. It holds eight properties, a to-one link to
 * EBook through bookId, and a to-many list of chapters. The chapter list is not stored on the
 * volume; it is found through each EChapter's volumeId. EVolumeCursor reads the property ids from
 * here. Every Property and RelationInfo is bound to __INSTANCE, which must be initialised first.
 */
package com.easy.easyedit.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;
import io.objectbox.relation.RelationInfo;

import java.util.Date;
import java.util.List;

/** 分卷 */
public final class EVolume_ implements EntityInfo<EVolume> {
  public static final String __DB_NAME = "EVolume";

  public static final int __ENTITY_ID = 4;

  public static final String __ENTITY_NAME = "EVolume";

  public static final Class<EVolume> __ENTITY_CLASS = EVolume.class;

  public static final CursorFactory<EVolume> __CURSOR_FACTORY = new EVolumeCursor.Factory();

  static final EVolumeIdGetter __ID_GETTER = new EVolumeIdGetter();

  public static final EVolume_ __INSTANCE = new EVolume_();

  public static final Property<EVolume> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<EVolume> sequence = new Property<>(__INSTANCE, 1, 2, Date.class, "sequence");

  public static final Property<EVolume> created = new Property<>(__INSTANCE, 2, 3, Date.class, "created");

  public static final Property<EVolume> modified = new Property<>(__INSTANCE, 3, 4, Date.class, "modified");

  /**
   * Ordinal 4 but property id 8. Writes use the id, so moving a property in __ALL_PROPERTIES does
   * not change where its value is stored.
   */
  public static final Property<EVolume> recycled = new Property<>(__INSTANCE, 4, 8, Boolean.class, "recycled");

  public static final Property<EVolume> name = new Property<>(__INSTANCE, 5, 5, String.class, "name");

  public static final Property<EVolume> description = new Property<>(__INSTANCE, 6, 6, String.class, "description");

  /**
   * Target id of the book ToOne. EBook_.volumes uses this property to list a book's volumes.
   */
  public static final Property<EVolume> bookId = new Property<>(__INSTANCE, 7, 7, long.class, "bookId", true);

  @SuppressWarnings("unchecked")
  public static final Property<EVolume>[] __ALL_PROPERTIES = new Property[]{
      id,
      sequence,
      created,
      modified,
      recycled,
      name,
      description,
      bookId
  };

  public static final Property<EVolume> __ID_PROPERTY = id;

  /**
   * To-one: the EBook id lives in bookId. EVolumeCursor.put reads this ToOne to store a new book
   * before the volume.
   */
  public static final RelationInfo<EVolume, EBook> book = new RelationInfo<>(__INSTANCE, EBook_.__INSTANCE,
      bookId,
      new ToOneGetter<EVolume>() {
        @Override
        public ToOne<EBook> getToOne(EVolume entity) {
          return entity.getBook();
        }
      });

  /**
   * Backlink: getChapters is backed by EChapter_.volumeId. A chapter is in this list when its
   * volume ToOne, read by the second getter, targets this volume. EVolumeCursor.put applies
   * changes to this list after the volume has an id.
   */
  public static final RelationInfo<EVolume, EChapter> chapters = new RelationInfo<>(__INSTANCE, EChapter_.__INSTANCE,
      new ToManyGetter<EVolume>() {
        @Override
        public List<EChapter> getToMany(EVolume source) {
          return source.getChapters();
        }
      }, EChapter_.volumeId,
      new ToOneGetter<EChapter>() {
        @Override
        public ToOne<EVolume> getToOne(EChapter entity) {
          return entity.getVolume();
        }
      });

  @Override
  public Property<EVolume>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<EVolume> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<EVolume> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<EVolume> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<EVolume> getEntityClass() {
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
   * Returns the entity's id. EVolumeCursor passes it to the store, where 0 means a new volume.
   */
  static final class EVolumeIdGetter implements IdGetter<EVolume> {
    @Override
    public long getId(EVolume object) {
      return object.getId();
    }
  }
}
