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

  private final T defaultValue;
  private final String key;
  private final CacheKeyUpdater<T> cacheKeyUpdater;

  /**
   * Built lazily from the key. Volatile so other threads see the finished array. Two threads may
   * each build it, but both get equal bytes.
   */
  private volatile byte[] keyBytes;

  /**
   * Adds an option's key bytes and value to a cache key digest.
   */
  public interface CacheKeyUpdater<T> {
    void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
  }

  /** Returns a new option with the given key, no default value and an updater that does nothing. */
  @NonNull
  public static <T> h<T> memory(@NonNull String key) {
    return new h<>(key, /*defaultValue=*/ null, h.<T>emptyUpdater());
  }

  @NonNull
  private static <T> CacheKeyUpdater<T> emptyUpdater() {
    // The unchecked cast cannot fail in use, because the shared updater never reads its arguments.
    return (CacheKeyUpdater<T>) EMPTY_UPDATER;
  }

  private static final CacheKeyUpdater<Object> EMPTY_UPDATER =
      new CacheKeyUpdater<Object>() {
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
  public static <T> h<T> memory(@NonNull String key, @NonNull T defaultValue) {
    return new h<>(key, defaultValue, h.<T>emptyUpdater());
  }

  @NonNull
  public static <T> h<T> disk(@NonNull String key, @Nullable T defaultValue,
                           @NonNull CacheKeyUpdater<T> updater) {
    return new h<>(key, defaultValue, updater);
  }

  private h(@NonNull String key, @Nullable T defaultValue,
            @NonNull CacheKeyUpdater<T> updater) {
    com.bumptech.glide.util.Preconditions.checkNotNull(key);
    this.key = key;
    this.defaultValue = defaultValue;
    com.bumptech.glide.util.Preconditions.checkNotNull(updater);
    this.cacheKeyUpdater = updater;
  }

  @NonNull
  private byte[] getKeyBytes() {
    if (keyBytes == null) {
      keyBytes = key.getBytes(Key.CHARSET);
    }
    return keyBytes;
  }

  @Override
  public boolean equals(Object o) {
    // Only the key counts. Options with the same key but different defaults or updaters are equal,
    // and they replace each other as map keys.
    if (o instanceof h) {
      h<?> other = (h<?>) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" +
        "key='" + key + '\'' +
        '}';
  }

  public @Nullable T getDefaultValue() {
    return defaultValue;
  }

  public void update(@NonNull T value, @NonNull MessageDigest messageDigest) {
    // The updater gets the cached key bytes, so the key string is not encoded again on each
    // digest.
    cacheKeyUpdater.update(getKeyBytes(), value, messageDigest);
  }
}
