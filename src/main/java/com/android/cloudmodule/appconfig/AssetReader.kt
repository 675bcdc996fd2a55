/*
 * Reads an entire asset file into a String and closes the stream; a missing asset throws
 * IOException.
 */
package com.android.cloudmodule.appconfig

import android.content.Context

object AssetReader {
    fun readAssetFile(application: Context, fileName: String): String {
        val inputStream = application.assets.open(fileName)
        return inputStream.bufferedReader().use { it.readText() }
    }
}
