/*
 * Marks a type as a BaseView without adding any abstract members.
 */
package com.calbevel.sbc.mvp.view.bleerrorsview

import com.calbevel.sbc.mvp.view.BaseView

interface DuplicateDeviceView:BaseView {

}
