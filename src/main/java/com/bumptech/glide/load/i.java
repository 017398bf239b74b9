package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * A mutable collection of options and their values.
 *
 * <p>Note - This class is not thread safe.
 */
public final class i implements Key {
  private final ArrayMap<h<?>, Object> values = new CachedHashCodeArrayMap<>();

  /**
   * Copies all values of the given options into these, replacing values already set for the same
   * option.
   */
  public void putAll(@NonNull i other) {
    // The other map's entries overwrite ours for the same option. Options that are set only here
    // stay.
    values.putAll((SimpleArrayMap<? extends h<?>, ? extends Object>) other.values);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof i) {
      i other = (i) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Each option adds to the digest only through its own updater. An option whose updater writes
    // nothing leaves the disk cache key unchanged.
    for (int i = 0; i < values.size(); i++) {
      updateDiskCacheKey(values.keyAt(i), values.valueAt(i), messageDigest);
    }
  }

  /**
   * Sets the option to the given value.
   *
   * @param <T> The type of the option.
   * @return This (for easy chaining).
   */
  @NonNull
  public <T> i set(@NonNull h<T> option, @NonNull T value) {
    values.put(option, value);
    return this;
  }

  /**
   * Returns the value set for the given option or its default value if no value has been set.
   *
   * @param <T> The type of the option.
   */
  @Nullable
  @SuppressWarnings("unchecked")
  public <T> T get(@NonNull h<T> option) {
    // This checks containsKey rather than a null result, so a value that was set always wins.
    // Unset options fall back to the default, which may be null.
    return values.containsKey(option)
        ? (T) values.get(option)
        : option.getDefaultValue();
  }

  @SuppressWarnings("unchecked")
  private static <T> void updateDiskCacheKey(
      @NonNull h<T> key, @NonNull Object value, @NonNull MessageDigest md) {
    // The cast holds because values only get in through set(h<T>, T), which pairs each option with a
    // value of its own type.
    key.update((T) value, md);
  }
}
