/*
 * Takes the SVG from assets when the pair's flag is true and from the file system when it is
 * false. It sets the rendered bitmap only if one was produced.
 */
package com.calbevel.sbc.utils

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

suspend fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView) {
    var imageBitmap: Bitmap?
    if (!imagePath.second) {
        imageBitmap = getSVGBitmapFromFile(imagePath.first)
    } else {
        imageBitmap = getSVGBitmapFromAssets(imagePath.first)
    }

    if (imageBitmap != null) {
        imageView.setImageBitmap(imageBitmap)
    }

    imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
}
