package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

/**
 * A named option, compared by its key, that can add its value to a cache key digest.
 *
 * @param <T> The type of object stored in this option.
 */
public final class h<T> {

  private final T a;
  private final String c;
  private final b<T> b;

  /**
   * Built lazily from the key. Volatile so other threads see the finished array. Two threads may
   * each build it, but both get equal bytes.
   */
  private volatile byte[] d;

  /**
   * Adds an option's key bytes and value to a cache key digest.
   */
  public interface b<T> {
    void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
  }

  /** Returns a new option with the given key, no default value and an updater that does nothing. */
  @NonNull
  public static <T> h<T> a(@NonNull String key) {
    return new h<>(key, /*defaultValue=*/ null, h.<T>b());
  }

  @NonNull
  private static <T> b<T> b() {
    // The unchecked cast cannot fail in use, because the shared updater never reads its arguments.
    return (b<T>) e;
  }

  private static final b<Object> e =
      new b<Object>() {
        @Override
        public void update(
            @NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {
          // Do nothing.
        }
      };

  /**
   * Returns a new option with the given key and default value and an updater that does nothing.
   */
  @NonNull
  public static <T> h<T> a(@NonNull String key, @NonNull T defaultValue) {
    return new h<>(key, defaultValue, h.<T>b());
  }

  @NonNull
  public static <T> h<T> a(@NonNull String key, @Nullable T defaultValue,
                           @NonNull b<T> updater) {
    return new h<>(key, defaultValue, updater);
  }

  private h(@NonNull String key, @Nullable T defaultValue,
            @NonNull b<T> updater) {
    com.bumptech.glide.util.Preconditions.checkNotNull(key);
    this.c = key;
    this.a = defaultValue;
    com.bumptech.glide.util.Preconditions.checkNotNull(updater);
    this.b = updater;
  }

  @NonNull
  private byte[] c() {
    if (d == null) {
      d = c.getBytes(Key.CHARSET);
    }
    return d;
  }

  @Override
  public boolean equals(Object o) {
    // Only the key counts. Options with the same key but different defaults or updaters are equal,
    // and they replace each other as map keys.
    if (o instanceof h) {
      h<?> other = (h<?>) o;
      return c.equals(other.c);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return c.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" +
        "key='" + c + '\'' +
        '}';
  }

  public @Nullable T a() {
    return a;
  }

  public void a(@NonNull T value, @NonNull MessageDigest messageDigest) {
    // The updater gets the cached key bytes, so the key string is not encoded again on each
    // digest.
    b.update(c(), value, messageDigest);
  }
}
