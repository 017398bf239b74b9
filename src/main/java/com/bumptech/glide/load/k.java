package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * An interface for decoding resources.
 *
 * @param <T> The type of the data that will be decoded.
 * @param <Z> The type of resource that will be returned.
 */
public interface k<T, Z> {
  /**
   * Whether or not this decoder knows how to decode data of the given type.
   *
   * @param source  The data to be decoded.
   * @param options A set of options that may be used to configure the decoding process.
   * @return True if this decoder can decode the given data, false otherwise.
   */
  boolean handles(@NonNull T source, @NonNull i options) throws IOException;

  /**
   * Returns a decoded {@link Resource} for the given data.
   *
   * @param source  The data to be decoded.
   * @param width   The ideal width of the resulting resource (if applicable).
   * @param height  The ideal height of the resulting resource (if applicable).
   * @param options A set of options that may be used to configure the decoding process.
   * @return A resource containing the decoded data, or null if no data could be decoded.
   */
  @Nullable
  Resource<Z> decode(@NonNull T source, int width, int height, @NonNull i options)
      throws IOException;
}
