/*
 * Adds no members, so it carries only what BaseView declares.
 */
package com.calbevel.sbc.mvp.view.onboardingdescriptionview

import com.calbevel.sbc.mvp.view.BaseView

interface OnBoardingOptimizeTipsView: BaseView {
}
