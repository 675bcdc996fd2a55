/*
 * Extends BaseView without adding any members, so it only marks a type.
 */
package com.calbevel.sbc.mvp.view.bledeviceregisterview

import com.calbevel.sbc.mvp.view.BaseView

interface RegisterFailView:BaseView {
}
