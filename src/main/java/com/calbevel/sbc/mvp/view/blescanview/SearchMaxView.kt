/*
 * Extends BaseView with one method that takes a single Boolean status flag.
 */
package com.calbevel.sbc.mvp.view.blescanview

import com.calbevel.sbc.mvp.view.BaseView

interface SearchMaxView:BaseView {
 fun bluetoothEnableOrDissable(status:Boolean)

}
