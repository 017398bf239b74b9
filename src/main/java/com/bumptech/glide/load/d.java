package com.bumptech.glide.load;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * An interface for writing data to a file.
 *
 * @param <T> The type of the data that will be encoded.
 */
public interface d<T> {
  /**
   * Writes the given data to the given file.
   *
   * @param data The data to write.
   * @param file The File to write the data to.
   */
  boolean encode(@NonNull T data, @NonNull File file, @NonNull i options);
}
