/*
 * Empty model for the getting-started screen, typed to GettingStartedPresenter and built by
 * injection.
 */
package com.calbevel.sbc.mvp.model.authetication

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.authetication.GettingStartedPresenter
import javax.inject.Inject

class GettingStartedModel @Inject constructor() : BaseModel<GettingStartedPresenter>()
