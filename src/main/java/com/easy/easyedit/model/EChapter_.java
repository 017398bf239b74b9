/*
 * Describes the EChapter entity to the ObjectBox store. It holds nine properties, a to-one link to
 * EVolume through volumeId, and a to-one link to EBook through bookId. EChapterCursor reads the
 * property ids from here and calls the id getter in put. Every Property and RelationInfo is bound
 * to __INSTANCE, so that field must be initialised before them, as written.
 */
package com.easy.easyedit.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;
import io.objectbox.relation.RelationInfo;

import java.util.Date;

/** 章节 */
public final class EChapter_ implements EntityInfo<EChapter> {
  public static final String __DB_NAME = "EChapter";

  public static final int __ENTITY_ID = 3;

  public static final String __ENTITY_NAME = "EChapter";

  public static final Class<EChapter> __ENTITY_CLASS = EChapter.class;

  public static final CursorFactory<EChapter> __CURSOR_FACTORY = new EChapterCursor.Factory();

  static final EChapterIdGetter __ID_GETTER = new EChapterIdGetter();

  public static final EChapter_ __INSTANCE = new EChapter_();

  public static final Property<EChapter> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<EChapter> sequence = new Property<>(__INSTANCE, 1, 2, Date.class, "sequence");

  public static final Property<EChapter> created = new Property<>(__INSTANCE, 2, 3, Date.class, "created");

  public static final Property<EChapter> modified = new Property<>(__INSTANCE, 3, 4, Date.class, "modified");

  /**
   * Ordinal 4, property id 10. The cursor passes the id (10), not the position, when writing
   * recycled.
   */
  public static final Property<EChapter> recycled = new Property<>(__INSTANCE, 4, 10, Boolean.class, "recycled");

  public static final Property<EChapter> title = new Property<>(__INSTANCE, 5, 6, String.class, "title");

  public static final Property<EChapter> content = new Property<>(__INSTANCE, 6, 7, String.class, "content");

  /**
   * Holds the target id of the chapter's volume ToOne. EVolume_.chapters uses this same property
   * to find a volume's chapters, so changing it moves a chapter between volumes.
   */
  public static final Property<EChapter> volumeId = new Property<>(__INSTANCE, 7, 8, long.class, "volumeId", true);

  public static final Property<EChapter> bookId = new Property<>(__INSTANCE, 8, 9, long.class, "bookId", true);

  @SuppressWarnings("unchecked")
  public static final Property<EChapter>[] __ALL_PROPERTIES = new Property[]{
      id,
      sequence,
      created,
      modified,
      recycled,
      title,
      content,
      volumeId,
      bookId
  };

  public static final Property<EChapter> __ID_PROPERTY = id;

  /**
   * To-one: the EVolume id is kept in volumeId, and the getter returns the ToOne wrapping it.
   * EChapterCursor.put reads that ToOne to save an unsaved volume first.
   */
  public static final RelationInfo<EChapter, EVolume> volume = new RelationInfo<>(__INSTANCE, EVolume_.__INSTANCE,
      volumeId,
      new ToOneGetter<EChapter>() {
        @Override
        public ToOne<EVolume> getToOne(EChapter entity) {
          return entity.getVolume();
        }
      });

  /**
   * Same pattern for the book: the id goes into bookId, and getBook exposes the ToOne that
   * EChapterCursor.put checks before writing.
   */
  public static final RelationInfo<EChapter, EBook> book = new RelationInfo<>(__INSTANCE, EBook_.__INSTANCE,
      bookId,
      new ToOneGetter<EChapter>() {
        @Override
        public ToOne<EBook> getToOne(EChapter entity) {
          return entity.getBook();
        }
      });

  @Override
  public Property<EChapter>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<EChapter> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<EChapter> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<EChapter> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<EChapter> getEntityClass() {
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
   * Returns the entity's own id. A value of 0 is what lets the cursor's put treat the chapter as
   * new.
   */
  static final class EChapterIdGetter implements IdGetter<EChapter> {
    @Override
    public long getId(EChapter object) {
      return object.getId();
    }
  }
}
