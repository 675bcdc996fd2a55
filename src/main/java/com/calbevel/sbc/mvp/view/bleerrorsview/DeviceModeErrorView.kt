/*
 * An empty extension of BaseView: it declares no methods of its own.
 */
package com.calbevel.sbc.mvp.view.bleerrorsview

import com.calbevel.sbc.mvp.view.BaseView

interface DeviceModeErrorView:BaseView {

}
