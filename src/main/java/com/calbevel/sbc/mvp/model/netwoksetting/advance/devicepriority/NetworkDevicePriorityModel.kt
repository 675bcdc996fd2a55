/*
 * Binds the device priority screen's presenter to the shared model base through injection and adds
 * no request methods of its own.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.devicepriority.NetworkDevicePriorityPresenter

import javax.inject.Inject

class NetworkDevicePriorityModel @Inject constructor() :
    BaseModel<NetworkDevicePriorityPresenter>()
