package com.bumptech.glide.load;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for transforming resources.
 *
 * @param <T> The type of resource that will be transformed.
 */
public interface m<T> extends Key {

  /**
   * Returns a transformed resource with the new width and height.
   *
   * @param resource  The resource to transform.
   * @param outWidth  The ideal width of the transformed resource.
   * @param outHeight The ideal height of the transformed resource.
   */
  @NonNull
  Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth,
                        int outHeight);
}
