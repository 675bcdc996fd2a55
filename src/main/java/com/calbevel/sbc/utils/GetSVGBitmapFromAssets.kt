/*
 * Renders an SVG bundled in the app's assets into an ARGB_8888 bitmap, sized from the document's
 * dp dimensions converted to pixels. It returns null if opening, parsing or rendering fails.
 */
package com.calbevel.sbc.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import com.caverock.androidsvg.SVG
import com.calbevel.sbc.ArrisApplication
import java.io.InputStream

suspend fun getSVGBitmapFromAssets(imagePath: String): Bitmap? {
    var imageBitmap: Bitmap? = null
    var `is`: InputStream? = null
    try {
        `is` = ArrisApplication.instance.applicationContext.assets.open(imagePath)
        val doc = SVG.getFromInputStream(`is`)
        val width: Float = ArrisUtils.pxFromDp(ArrisApplication.instance.applicationContext, doc.documentWidth)
        val height: Float = ArrisUtils.pxFromDp(ArrisApplication.instance.applicationContext, doc.documentHeight)
        // toInt() truncates the float sizes, and a zero result makes createBitmap throw. The catch
        // block then leaves imageBitmap null.
        imageBitmap = Bitmap.createBitmap(
            width.toInt(),
            height.toInt(),
            Bitmap.Config.ARGB_8888
        )
        val imageCanvas = Canvas(imageBitmap)
        // Overwriting the document size with the bitmap's pixel size makes renderToCanvas scale
        // the drawing to fill the whole bitmap.
        doc.documentWidth = width
        doc.documentHeight = height
        doc.renderToCanvas(imageCanvas)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        `is`?.close()
    }
    Log.d("SVG DOC", "SVG DOC bitmpa$imageBitmap")
    return imageBitmap
}
