package com.calbevel.sbc.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * Paths of the files that pickers hand back as URIs.
 */
object FileUtils {

    /**
     * The file path of a picked image: a file URI's own path, or the path the media store keeps
     * for a content URI; null when it keeps none.
     */
    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (uri.scheme == "file") return uri.path
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
                val column = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
