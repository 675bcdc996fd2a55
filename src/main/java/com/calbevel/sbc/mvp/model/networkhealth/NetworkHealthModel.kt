package com.calbevel.sbc.mvp.model.networkhealth

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networkhealth.NetworkHealthPresenter

import javax.inject.Inject

/*
 * Class Name       :-  NetworkHealthModel
 */
open class NetworkHealthModel  @Inject constructor() : BaseModel<NetworkHealthPresenter>() {}
