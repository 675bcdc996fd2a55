/*
 * Extends BaseView and declares nothing further for an implementer to supply.
 */
package com.calbevel.sbc.mvp.view.bleerrorsview

import com.calbevel.sbc.mvp.view.BaseView

interface DeviceNotFoundView:BaseView {

}
