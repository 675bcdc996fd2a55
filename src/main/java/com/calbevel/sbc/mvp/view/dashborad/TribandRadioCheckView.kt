/*
 * Extends BaseView without adding any members, so it only marks a type.
 */
package com.calbevel.sbc.mvp.view.dashborad

import com.calbevel.sbc.mvp.view.BaseView

interface TribandRadioCheckView:BaseView {

}
