/*
 * Adds a String response callback and setWANStaticIPVApiCall on top of BaseView.
 */
package com.calbevel.sbc.mvp.view

interface LCAView : BaseView {
    fun showResponse(response : String)
    fun setWANStaticIPVApiCall()

}
