/*
 * Long codes 1 to 4 identifying book-related data kinds.
 */
package com.easy.easyedit.constants

object DataType {
    const val Book = 1L
    const val Volume= 2L
    const val Chapter = 3L
    const val BookExt = 4L
}
