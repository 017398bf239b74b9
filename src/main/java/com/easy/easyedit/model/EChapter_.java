package com.easy.easyedit.model;

import com.lygame.aaa.cc;
import com.lygame.aaa.dc;
import com.lygame.aaa.ic;

import io.objectbox.c;
import io.objectbox.h;
import io.objectbox.relation.ToOne;
import io.objectbox.relation.b;

import java.util.Date;

/** 章节 */
public final class EChapter_ implements c<EChapter> {
  public static final String __DB_NAME = "EChapter";

  public static final int __ENTITY_ID = 3;

  public static final String __ENTITY_NAME = "EChapter";

  public static final Class<EChapter> __ENTITY_CLASS = EChapter.class;

  public static final cc<EChapter> __CURSOR_FACTORY = new EChapterCursor.Factory();

  static final EChapterIdGetter __ID_GETTER = new EChapterIdGetter();

  /**
   * Must stay above the fields, which pass it during static initialization; declared below them
   * they would get null.
   */
  public static final EChapter_ __INSTANCE = new EChapter_();

  public static final h<EChapter> id = new h<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final h<EChapter> sequence = new h<>(__INSTANCE, 1, 2, Date.class, "sequence");

  public static final h<EChapter> created = new h<>(__INSTANCE, 2, 3, Date.class, "created");

  public static final h<EChapter> modified = new h<>(__INSTANCE, 3, 4, Date.class, "modified");

  /**
   * recycled is listed fifth (4) but numbered 10, after bookId's 9, so the third argument is not
   * the list order.
   */
  public static final h<EChapter> recycled = new h<>(__INSTANCE, 4, 10, Boolean.class, "recycled");

  public static final h<EChapter> title = new h<>(__INSTANCE, 5, 6, String.class, "title");

  public static final h<EChapter> content = new h<>(__INSTANCE, 6, 7, String.class, "content");

  /**
   * volumeId and bookId are plain longs; the volume and book links below are built on them.
   */
  public static final h<EChapter> volumeId = new h<>(__INSTANCE, 7, 8, long.class, "volumeId", true);

  public static final h<EChapter> bookId = new h<>(__INSTANCE, 8, 9, long.class, "bookId", true);

  /**
   * Must follow every field it lists, or it would hold nulls.
   */
  @SuppressWarnings("unchecked")
  public static final h<EChapter>[] __ALL_PROPERTIES = new h[]{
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

  public static final h<EChapter> __ID_PROPERTY = id;

  /**
   * Only the chapter side is given here; EVolume_.chapters pairs EChapter_.volumeId with
   * getVolume() for the reverse list.
   */
  public static final b<EChapter, EVolume> volume = new b<>(__INSTANCE, EVolume_.__INSTANCE,
      volumeId,
      new ic<EChapter>() {
        @Override
        public ToOne<EVolume> getToOne(EChapter entity) {
          return entity.getVolume();
        }
      });

  public static final b<EChapter, EBook> book = new b<>(__INSTANCE, EBook_.__INSTANCE,
      bookId,
      new ic<EChapter>() {
        @Override
        public ToOne<EBook> getToOne(EChapter entity) {
          return entity.getBook();
        }
      });

  @Override
  public h<EChapter>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public h<EChapter> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public cc<EChapter> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public dc<EChapter> getIdGetter() {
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
    // 3 here, distinct from EBook 1, EVolume 4 and ERecycle 5.
    return __ENTITY_ID;
  }

  static final class EChapterIdGetter implements dc<EChapter> {
    @Override
    public long getId(EChapter object) {
      return object.getId();
    }
  }
}
