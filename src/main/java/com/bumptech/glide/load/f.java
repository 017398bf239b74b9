/*
 * Asks a list of image header parsers in turn for an image's orientation or type, reading from a
 * stream, a byte buffer or a rewindable file descriptor. Each public method wraps its source in a
 * small reader object that hands the data to one parser at a time. Two shared loops call that
 * reader for each parser and stop at the first answer other than -1 or UNKNOWN. Streams are marked
 * once and reset after every parser, and descriptors are rewound and reopened, so each parser
 * starts from the image's first byte.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Reads the type and orientation of an image from its header.
 */
public final class f {

  /**
   * Returns the orientation reported by the first parser that recognizes the stream, or -1 if
   * none does.
   *
   * @param parsers The {@link ImageHeaderParser}s to try, in order.
   * @param is      The stream holding the image, or null.
   */
  public static int getOrientation(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is,
                      @NonNull final ArrayPool byteArrayPool)
      throws IOException {
    // A null stream is not an error: it yields -1, the same value as when no parser recognizes the
    // image.
    if (is == null) {
      return -1;
    }

    // mark and reset below need a stream that supports marking, so one that doesn't is wrapped in
    // a pooled buffered stream first.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // is may be reassigned above, so the parser below needs a final copy.
    final InputStream markStream = is;
    // Up to 5 MB may be read before the stream is reset.
    markStream.mark(5 * 1024 * 1024);
    // The reader below is called once per parser, in list order, until one returns something other
    // than -1.
    return getOrientationInternal(
        parsers,
        new OrientationReader() {
          @Override
          public int getOrientation(ImageHeaderParser parser) throws IOException {
            // The reset sits in finally so the next parser starts at the marked head even when
            // this one throws or reads past the header.
            try {
              return parser.getOrientation(markStream, byteArrayPool);
            } finally {
              markStream.reset();
            }
          }
        });
  }

  /**
   * A fresh buffered stream is opened over the descriptor for each parser, so no mark is needed;
   * the descriptor is rewound before opening and again after, leaving it at the start for the next
   * parser or caller.
   */
  @RequiresApi(21)
  public static int getOrientation(@NonNull List<ImageHeaderParser> parsers,
                      @NonNull final ParcelFileDescriptorRewinder descriptor,
                      @NonNull final ArrayPool byteArrayPool)
      throws IOException {
    return getOrientationInternal(
        parsers,
        new OrientationReader() {
          @Override
          public int getOrientation(ImageHeaderParser parser) throws IOException {
            // Starts as null so the finally block can tell whether opening the stream failed
            // before there was anything to close.
            InputStream is = null;
            try {
              is =
                  new RecyclableBufferedInputStream(
                      new FileInputStream(descriptor.rewindAndGet().getFileDescriptor()),
                      byteArrayPool);

              return parser.getOrientation(is, byteArrayPool);
            } finally {
              // A failure while closing is swallowed so it cannot replace the parser's result or
              // the exception the parser threw.
              try {
                if (is != null) {
                  is.close();
                }
              } catch (IOException e) {
                // Ignored.
              }
              // Leave the descriptor rewound for the next reader.
              descriptor.rewindAndGet();
            }
          }
        });
  }

  /**
   * For example, with parsers [A, B] where A returns -1 and B returns 6, A is asked first, its
   * reader resets the source, then B's 6 is returned; an empty list returns -1 without reading
   * anything.
   */
  private static int getOrientationInternal(@NonNull List<ImageHeaderParser> parsers,
                       OrientationReader reader)
      throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser currentParser = parsers.get(i);
      int orientation = reader.getOrientation(currentParser);
      if (orientation != -1) {
        return orientation;
      }
    }

    return -1;
  }

  /**
   * Returns the type of the image file.
   */
  @NonNull
  public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers,
                                              @Nullable ByteBuffer byteBuffer)
      throws IOException {
    // A null buffer gives UNKNOWN, the same result as when no parser recognizes the data.
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // The same buffer object is passed to every parser; this method does not reposition it between
    // them.
    final ByteBuffer buffer = byteBuffer;

    return getTypeInternal(
        parsers,
        new TypeReader() {
          @Override
          public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
            return parser.getType(buffer);
          }
        });
  }

  @NonNull
  public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers,
                                              @Nullable InputStream is,
                                              @NonNull final ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    // As in getOrientation, a stream without mark support is wrapped so it can be reset after each
    // parser.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // is may be reassigned above, so the parser below needs a final copy.
    final InputStream markStream = is;
    // Up to 5 MB may be read before the stream is reset.
    markStream.mark(5 * 1024 * 1024);
    return getTypeInternal(
        parsers,
        new TypeReader() {
          @Override
          public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
            // Resetting in finally returns the stream to the mark whether the parser returns,
            // reads too far or throws.
            try {
              return parser.getType(markStream);
            } finally {
              markStream.reset();
            }
          }
        });
  }

  /**
   * Mirrors the descriptor variant of getOrientation: each parser gets its own stream, which is
   * closed afterwards, and the descriptor is rewound around each read.
   */
  @RequiresApi(21)
  @NonNull
  public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers,
                                              @NonNull final ParcelFileDescriptorRewinder descriptor,
                                              @NonNull final ArrayPool byteArrayPool)
      throws IOException {
    return getTypeInternal(
        parsers,
        new TypeReader() {
          @Override
          public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
            InputStream is = null;
            try {
              is =
                  new RecyclableBufferedInputStream(
                      new FileInputStream(descriptor.rewindAndGet().getFileDescriptor()),
                      byteArrayPool);

              return parser.getType(is);
            } finally {
              try {
                if (is != null) {
                  is.close();
                }
              } catch (IOException e) {
                // Ignored.
              }
              // Leave the descriptor rewound for the next reader.
              descriptor.rewindAndGet();
            }
          }
        });
  }

  /**
   * Returns the first type that is not UNKNOWN; if every parser returns UNKNOWN, or the list is
   * empty, the result is UNKNOWN.
   */
  @NonNull
  private static ImageHeaderParser.ImageType getTypeInternal(
      @NonNull List<ImageHeaderParser> parsers, TypeReader reader)
      throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser currentParser = parsers.get(i);
      ImageHeaderParser.ImageType type = reader.getType(currentParser);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * Lets one loop serve every source: each getOrientation overload supplies an implementation that
   * reads its own source and puts it back afterwards.
   */
  private interface OrientationReader {
    int getOrientation(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Same role as OrientationReader, for the getType overloads.
   */
  private interface TypeReader {
    ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
  }
}
