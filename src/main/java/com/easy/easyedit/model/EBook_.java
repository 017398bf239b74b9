/*
 * Describes the EBook entity to the ObjectBox store: its table name, entity id, nine stored
 * properties, the cursor factory, the id reader and two to-many relations. Every Property and
 * RelationInfo is built against the single __INSTANCE. The static fields must therefore start up
 * in the order written: __INSTANCE before the properties, and the properties before
 * __ALL_PROPERTIES. Otherwise they would capture null. The overridden getters only hand back these
 * static values.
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

/** 书籍 */
public final class EBook_ implements EntityInfo<EBook> {
  public static final String __DB_NAME = "EBook";

  public static final int __ENTITY_ID = 1;

  public static final String __ENTITY_NAME = "EBook";

  public static final Class<EBook> __ENTITY_CLASS = EBook.class;

  public static final CursorFactory<EBook> __CURSOR_FACTORY = new EBookCursor.Factory();

  static final EBookIdGetter __ID_GETTER = new EBookIdGetter();

  public static final EBook_ __INSTANCE = new EBook_();

  /**
   * The first number is the position in __ALL_PROPERTIES and the second is the property id a
   * cursor writes under. The trailing true and "id" mark this as the id property stored as "id".
   */
  public static final Property<EBook> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<EBook> sequence = new Property<>(__INSTANCE, 1, 2, Date.class, "sequence");

  public static final Property<EBook> created = new Property<>(__INSTANCE, 2, 3, Date.class, "created");

  public static final Property<EBook> modified = new Property<>(__INSTANCE, 3, 4, Date.class, "modified");

  /**
   * Ordinal 4 but property id 9. Position and id differ here, so code that writes fields must take
   * the id from the property's id field, not from its place in the array.
   */
  public static final Property<EBook> recycled = new Property<>(__INSTANCE, 4, 9, Boolean.class, "recycled");

  public static final Property<EBook> name = new Property<>(__INSTANCE, 5, 5, String.class, "name");

  public static final Property<EBook> author = new Property<>(__INSTANCE, 6, 6, String.class, "author");

  public static final Property<EBook> cover = new Property<>(__INSTANCE, 7, 7, String.class, "cover");

  public static final Property<EBook> locked = new Property<>(__INSTANCE, 8, 8, boolean.class, "locked");

  @SuppressWarnings("unchecked")
  public static final Property<EBook>[] __ALL_PROPERTIES = new Property[]{
      id,
      sequence,
      created,
      modified,
      recycled,
      name,
      author,
      cover,
      locked
  };

  public static final Property<EBook> __ID_PROPERTY = id;

  /**
   * The book itself stores no volume list. getVolumes is backed by EVolume_.bookId, so a volume
   * belongs to a book when that volume's book ToOne, read by the second getter, targets the book's
   * id.
   */
  public static final RelationInfo<EBook, EVolume> volumes = new RelationInfo<>(__INSTANCE, EVolume_.__INSTANCE,
      new ToManyGetter<EBook>() {
        @Override
        public List<EVolume> getToMany(EBook source) {
          return source.getVolumes();
        }
      }, EVolume_.bookId,
      new ToOneGetter<EVolume>() {
        @Override
        public ToOne<EBook> getToOne(EVolume entity) {
          return entity.getBook();
        }
      });

  /**
   * Works the same way as volumes: extensions are found through EBookExt_.bookId, and each
   * extension's getBook is the side that holds the link.
   */
  public static final RelationInfo<EBook, EBookExt> bookExtensions = new RelationInfo<>(__INSTANCE, EBookExt_.__INSTANCE,
      new ToManyGetter<EBook>() {
        @Override
        public List<EBookExt> getToMany(EBook source) {
          return source.getBookExtensions();
        }
      }, EBookExt_.bookId,
      new ToOneGetter<EBookExt>() {
        @Override
        public ToOne<EBook> getToOne(EBookExt entity) {
          return entity.getBook();
        }
      });

  @Override
  public Property<EBook>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<EBook> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<EBook> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<EBook> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<EBook> getEntityClass() {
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
   * Reads the id straight from the entity. Cursors reach it through __ID_GETTER instead of calling
   * getId on the entity themselves.
   */
  static final class EBookIdGetter implements IdGetter<EBook> {
    @Override
    public long getId(EBook object) {
      return object.getId();
    }
  }
}
