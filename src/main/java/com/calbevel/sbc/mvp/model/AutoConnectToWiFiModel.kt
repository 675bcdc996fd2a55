package com.calbevel.sbc.mvp.model

import com.calbevel.sbc.mvp.presenter.AutoConnectToWiFiPresenter
import javax.inject.Inject

/**
 * Has no requests of its own; it only binds the presenter through BaseModel.
 */
class AutoConnectToWiFiModel @Inject constructor() : BaseModel<AutoConnectToWiFiPresenter>()
