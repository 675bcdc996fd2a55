/*
 * Parses an SVG from a file-system path and draws it into a new bitmap whose pixel size comes from
 * the document's dp width and height. Any failure is printed and yields null.
 */
package com.calbevel.sbc.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import com.caverock.androidsvg.SVG
import com.calbevel.sbc.ArrisApplication
import java.io.File
import java.io.FileInputStream

suspend fun getSVGBitmapFromFile(imagePath: String): Bitmap? {
    var imageBitmap: Bitmap?  = null
    val image: File
    var fis: FileInputStream?  = null
    try {
        // Reading the file.
        image = File(imagePath)
        fis = FileInputStream(image)
        // Parsing SVG File to create bitmap.
        val doc = SVG.getFromInputStream(fis)
        // create bitmap from length and width of svg file.
        val width: Float = ArrisUtils.pxFromDp(ArrisApplication.instance.applicationContext, doc.documentWidth)
        val height: Float = ArrisUtils.pxFromDp(ArrisApplication.instance.applicationContext, doc.documentHeight)
        // If an exception occurs before this assignment, imageBitmap stays null. If rendering
        // fails after it, the partly drawn bitmap is still returned.
        imageBitmap = Bitmap.createBitmap(
            width.toInt(),
            height.toInt(),
            Bitmap.Config.ARGB_8888
        )
        // Create canvas to draw bitmap
        val imageCanvas = Canvas(imageBitmap)
        // Rendering uses these pixel dimensions, so the image is scaled to the bitmap rather than
        // drawn at its original document size.
        doc.documentWidth = width
        doc.documentHeight = height
        doc.renderToCanvas(imageCanvas)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        fis?.close()
    }
    return imageBitmap
}
