/*
 * Mutable holder for upload and download stream text, both initially empty.
 */
package com.calbevel.sbc.mvp.model.speedtest

class StreamData {
    var uploadStream: String = ""
    var downloadStream: String = ""
}
