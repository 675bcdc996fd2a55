/*
 * Adds no methods of its own beyond those inherited from BaseView.
 */
package com.calbevel.sbc.mvp.view.extenderview

import com.calbevel.sbc.mvp.view.BaseView

interface MaxPowerExtenderView :BaseView{

}
