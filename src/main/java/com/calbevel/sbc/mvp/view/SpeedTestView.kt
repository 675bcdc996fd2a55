/*
 * Adds speed test callbacks to BaseView. Download and upload speeds arrive as display Strings, and
 * internet speeds arrive as Doubles in Mbps. Responses and errors carry a node_id String.
 */
package com.calbevel.sbc.mvp.view

interface SpeedTestView : BaseView {
    fun showDownloadSpeed(downloadSpeed : String)
    fun showUploadSpeed(uploadSpeed : String)
    /**
     * The response is typed Any?, so implementations must check its type and handle null.
     */
    fun showResponse(response : Any?, node_id : String)
    fun showErrorResponse(code: String, title: String, node_id: String)
    fun speedTestCompleted(completed: Boolean)
    fun internetDownstreamSpeedInMbps(downstream: Double)
    fun internetUpstreamSpeedInMbps(upstream: Double)

}
