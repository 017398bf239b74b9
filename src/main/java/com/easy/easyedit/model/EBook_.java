package com.easy.easyedit.model;

import com.lygame.aaa.cc;
import com.lygame.aaa.dc;
import com.lygame.aaa.hc;
import com.lygame.aaa.ic;

import io.objectbox.c;
import io.objectbox.h;
import io.objectbox.relation.ToOne;
import io.objectbox.relation.b;

import java.util.Date;
import java.util.List;

/** 书籍 */
public final class EBook_ implements c<EBook> {
  public static final String __DB_NAME = "EBook";

  public static final int __ENTITY_ID = 1;

  public static final String __ENTITY_NAME = "EBook";

  public static final Class<EBook> __ENTITY_CLASS = EBook.class;

  public static final cc<EBook> __CURSOR_FACTORY = new EBookCursor.Factory();

  static final EBookIdGetter __ID_GETTER = new EBookIdGetter();

  /**
   * Created before the fields below because Java runs static initializers in text order; declared
   * after them, each of those fields would receive null here.
   */
  public static final EBook_ __INSTANCE = new EBook_();

  public static final h<EBook> id = new h<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final h<EBook> sequence = new h<>(__INSTANCE, 1, 2, Date.class, "sequence");

  public static final h<EBook> created = new h<>(__INSTANCE, 2, 3, Date.class, "created");

  public static final h<EBook> modified = new h<>(__INSTANCE, 3, 4, Date.class, "modified");

  /**
   * The second number follows the position in __ALL_PROPERTIES but the third does not: recycled is
   * 4 in the list and 9 here, so the two must not be swapped.
   */
  public static final h<EBook> recycled = new h<>(__INSTANCE, 4, 9, Boolean.class, "recycled");

  public static final h<EBook> name = new h<>(__INSTANCE, 5, 5, String.class, "name");

  public static final h<EBook> author = new h<>(__INSTANCE, 6, 6, String.class, "author");

  public static final h<EBook> cover = new h<>(__INSTANCE, 7, 7, String.class, "cover");

  public static final h<EBook> locked = new h<>(__INSTANCE, 8, 8, boolean.class, "locked");

  /**
   * Built after every field it lists; moved above them it would hold nulls.
   */
  @SuppressWarnings("unchecked")
  public static final h<EBook>[] __ALL_PROPERTIES = new h[]{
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

  /**
   * Assigned after id is initialized; placed earlier it would be null.
   */
  public static final h<EBook> __ID_PROPERTY = id;

  /**
   * The book's volume list pairs with EVolume_.bookId and each volume's getBook(), so both sides
   * must name the same link.
   */
  public static final b<EBook, EVolume> volumes = new b<>(__INSTANCE, EVolume_.__INSTANCE,
      new hc<EBook>() {
        @Override
        public List<EVolume> getToMany(EBook source) {
          return source.getVolumes();
        }
      }, EVolume_.bookId,
      new ic<EVolume>() {
        @Override
        public ToOne<EBook> getToOne(EVolume entity) {
          return entity.getBook();
        }
      });

  public static final b<EBook, EBookExt> bookExtensions = new b<>(__INSTANCE, EBookExt_.__INSTANCE,
      new hc<EBook>() {
        @Override
        public List<EBookExt> getToMany(EBook source) {
          return source.getBookExtensions();
        }
      }, EBookExt_.bookId,
      new ic<EBookExt>() {
        @Override
        public ToOne<EBook> getToOne(EBookExt entity) {
          return entity.getBook();
        }
      });

  @Override
  public h<EBook>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public h<EBook> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public cc<EBook> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public dc<EBook> getIdGetter() {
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
    // 1 here; EChapter uses 3, EVolume 4 and ERecycle 5, so each entity keeps its own number.
    return __ENTITY_ID;
  }

  static final class EBookIdGetter implements dc<EBook> {
    @Override
    public long getId(EBook object) {
      return object.getId();
    }
  }
}
