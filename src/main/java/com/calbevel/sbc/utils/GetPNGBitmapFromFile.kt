/*
 * Decodes an image file at the given path into a Bitmap through BitmapFactory. It returns null
 * when the file can't be opened or decoded, and prints errors instead of throwing them.
 */
package com.calbevel.sbc.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileInputStream

suspend fun getPNGBitmapFromFile(imagePath: String): Bitmap? {
    var imageBitmap: Bitmap?  = null
    val image: File
    var fis: FileInputStream?  = null
    try {
        // Reading the file.
        image = File(imagePath)
        fis = FileInputStream(image)
        // Converting into stream and create bitmap from it
        imageBitmap = BitmapFactory.decodeStream(fis)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        fis?.close()
    }
    return imageBitmap
}
