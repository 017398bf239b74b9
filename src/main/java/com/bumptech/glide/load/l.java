package com.bumptech.glide.load;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * A base interface for encoding resources.
 *
 * @param <T> The type of the data that will be contained by a resource.
 */
public interface l<T> extends d<Resource<T>> {
  /**
   * Returns the strategy to use when encoding a resource with the given options.
   */
  @NonNull
  EncodeStrategy getEncodeStrategy(@NonNull i options);
}
