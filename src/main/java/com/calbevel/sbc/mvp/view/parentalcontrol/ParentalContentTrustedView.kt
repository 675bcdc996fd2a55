/*
 * Declares the callbacks for updating content filter and trusted device selections.
 */
package com.calbevel.sbc.mvp.view.parentalcontrol

import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.models.ContentFilterModel

interface ParentalContentTrustedView {
    fun updateContentFilter(model: ContentFilterModel,apiName:String)
    /**
     * The model is typed as Any, so implementers must check its type themselves.
     */
    fun selPosition(model:Any,apiName:String)
    fun updateTrustedFilter(list: ArrayList<DeviceInfoDB>)
}
