/*
 * Injectable model for the LAN settings screen that adds nothing to what BaseModel gives it.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.lansetting.LanSettingPresenter

import javax.inject.Inject

class LanSettingModel @Inject constructor() : BaseModel<LanSettingPresenter>() {

}
