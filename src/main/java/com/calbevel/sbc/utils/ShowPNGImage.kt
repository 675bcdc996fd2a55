/*
 * Shows the progress bar only when the image view is still empty. It then decodes the file at the
 * pair's path, sets the bitmap if decoding worked, and hides the bar.
 */
package com.calbevel.sbc.utils

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

suspend fun showPNGImage(imageView: ImageView?, progressBar: ProgressBar, imagePath: Pair<String, Boolean> ) {
    if (imageView?.drawable == null) {
        progressBar.visibility = View.VISIBLE
    }
    val imageBitmap = getPNGBitmapFromFile(imagePath.first)
    if (imageBitmap != null) {
        imageView?.setImageBitmap(imageBitmap)
    }
    progressBar.visibility = View.INVISIBLE
    imageView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
}
