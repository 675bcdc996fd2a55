/*
 * Adds no methods of its own beyond those inherited from BaseView.
 */
package com.calbevel.sbc.mvp.view.networkhealth

import com.calbevel.sbc.mvp.view.BaseView

interface NetworkHealthView :BaseView {

}
