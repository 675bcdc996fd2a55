/*
 * Declares no members beyond those that BaseView already requires.
 */
package com.calbevel.sbc.mvp.view.dashborad

import com.calbevel.sbc.mvp.view.BaseView

interface TroubleShootView:BaseView {

}
