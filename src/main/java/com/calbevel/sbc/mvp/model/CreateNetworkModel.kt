package com.calbevel.sbc.mvp.model

import com.calbevel.sbc.mvp.presenter.CreateNetworkPresenter
import javax.inject.Inject

/**
 * Has no requests of its own; it only binds the presenter through BaseModel.
 */
class CreateNetworkModel @Inject constructor() : BaseModel<CreateNetworkPresenter>()
