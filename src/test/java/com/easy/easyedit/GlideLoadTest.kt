/*
 * Checks the image-type, orientation and options helpers from com.bumptech.glide.load under
 * Robolectric, using a real DefaultImageHeaderParser and LruArrayPool. All inputs are built in
 * memory: a 2×2 ARGB PNG written by ImageIO, a hand-written JPEG byte list, and a
 * FilterInputStream that reports no mark support. The options test checks a disk-cache digest
 * against one assembled by hand.
 */
package com.easy.easyedit

import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.f
import com.bumptech.glide.load.h
import com.bumptech.glide.load.i
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FilterInputStream
import java.io.InputStream
import java.security.MessageDigest
import javax.imageio.ImageIO

/** The image-header and options helpers in com.bumptech.glide.load with Glide's own parser. */
@RunWith(RobolectricTestRunner::class)
class GlideLoadTest {
    /**
     * One parser list and one array pool are shared by every call in both tests.
     */
    private val parsers = listOf(DefaultImageHeaderParser())
    private val pool = LruArrayPool()

    /** A stream without mark / reset, so f has to wrap it. */
    private fun unmarkable(bytes: ByteArray): InputStream = object : FilterInputStream(ByteArrayInputStream(bytes)) {
        override fun markSupported() = false
    }

    /**
     * TYPE_INT_ARGB gives the image an alpha channel, which is why the type expected for it is
     * PNG_A rather than plain PNG.
     */
    private fun png(): ByteArray = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), "png", it)
    }.toByteArray()

    /** SOI, an APP1 Exif segment whose only tag is orientation 6, then EOI. */
    private fun jpegWithOrientation6(): ByteArray = listOf(
        0xFF, 0xD8, 0xFF, 0xE1, 0x00, 0x22, 'E'.code, 'x'.code, 'i'.code, 'f'.code, 0, 0,
        'M'.code, 'M'.code, 0x00, 0x2A, 0, 0, 0, 8,
        0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0,
        0, 0, 0, 0, 0xFF, 0xD9
    ).map { it.toByte() }.toByteArray()

    @Test
    fun typeAndOrientation() {
        // The same PNG is read through a markable stream and then through unmarkable, with PNG_A
        // expected both times.
        assertEquals(ImageType.PNG_A, f.getType(parsers, ByteArrayInputStream(png()), pool))
        assertEquals(ImageType.PNG_A, f.getType(parsers, unmarkable(png()), pool))
        assertEquals(ImageType.JPEG, f.getType(parsers, unmarkable(jpegWithOrientation6()), pool))
        assertEquals(6, f.getOrientation(parsers, unmarkable(jpegWithOrientation6()), pool))
        // A PNG has no orientation, and no stream gives none.
        assertEquals(-1, f.getOrientation(parsers, ByteArrayInputStream(png()), pool))
        assertEquals(-1, f.getOrientation(parsers, null as InputStream?, pool))
        assertEquals(ImageType.UNKNOWN, f.getType(parsers, null as InputStream?, pool))
    }

    @Test
    fun optionsDigest() {
        // The disk option's updater feeds the key bytes, then the value as a single byte; expected
        // below repeats exactly those two updates with "size" and 7.
        val size = h.disk<Int>("size", 1) { keyBytes, value, md ->
            md.update(keyBytes)
            md.update(value.toByte())
        }
        // A memory-only option with default "x". The test expects a fresh i() to return that
        // default and the set value "y" to stay out of the digest.
        val silent = h.memory<String>("silent", "x")
        val options = i().set(size, 7).set(silent, "y")
        assertEquals(7, options.get(size))
        assertEquals("x", i().get(silent))

        val digest = MessageDigest.getInstance("SHA-256")
        options.updateDiskCacheKey(digest)
        val expected = MessageDigest.getInstance("SHA-256")
        expected.update("size".toByteArray())
        expected.update(7.toByte())
        assertArrayEquals(expected.digest(), digest.digest())
        // Options equal by their values; an option's identity is its key alone.
        assertEquals(i().set(h.memory<Int>("size"), 7).set(silent, "y"), options)
    }
}
