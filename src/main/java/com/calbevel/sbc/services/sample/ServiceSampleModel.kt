/*
 * Injectable model for the sample screen; adds nothing to BaseModel.
 */
package com.calbevel.sbc.services.sample

import com.calbevel.sbc.mvp.model.BaseModel
import javax.inject.Inject

class ServiceSampleModel @Inject constructor() : BaseModel<ServiceSamplePresenter>() {

}
