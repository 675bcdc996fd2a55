/*
 * Hands a fetched ProductOperatorsResponse to the screen that shows ISP data.
 */
package com.calbevel.sbc.ui.listeners

import com.android.cloudmodule.salesforce.ProductOperatorsResponse

interface ISPListener {

    fun setISPData(respModel: ProductOperatorsResponse)
}
