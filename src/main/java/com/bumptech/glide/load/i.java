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
  private final ArrayMap<h<?>, Object> a = new CachedHashCodeArrayMap<>();

  /**
   * Copies all values of the given options into these, replacing values already set for the same
   * option.
   */
  public void a(@NonNull i other) {
    // The other map's entries overwrite ours for the same option. Options that are set only here
    // stay.
    a.putAll((SimpleArrayMap<? extends h<?>, ? extends Object>) other.a);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof i) {
      i other = (i) o;
      return a.equals(other.a);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return a.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + a + '}';
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Each option adds to the digest only through its own updater. An option whose updater writes
    // nothing leaves the disk cache key unchanged.
    for (int i = 0; i < a.size(); i++) {
      a(a.keyAt(i), a.valueAt(i), messageDigest);
    }
  }

  /**
   * Sets the option to the given value.
   *
   * @param <T> The type of the option.
   * @return This (for easy chaining).
   */
  @NonNull
  public <T> i a(@NonNull h<T> option, @NonNull T value) {
    a.put(option, value);
    return this;
  }

  /**
   * Returns the value set for the given option or its default value if no value has been set.
   *
   * @param <T> The type of the option.
   */
  @Nullable
  @SuppressWarnings("unchecked")
  public <T> T a(@NonNull h<T> option) {
    // This checks containsKey rather than a null result, so a value that was set always wins.
    // Unset options fall back to the default, which may be null.
    return a.containsKey(option)
        ? (T) a.get(option)
        : option.a();
  }

  @SuppressWarnings("unchecked")
  private static <T> void a(
      @NonNull h<T> key, @NonNull Object value, @NonNull MessageDigest md) {
    // The cast holds because values only get in through a(h<T>, T), which pairs each option with a
    // value of its own type.
    key.a((T) value, md);
  }
}
