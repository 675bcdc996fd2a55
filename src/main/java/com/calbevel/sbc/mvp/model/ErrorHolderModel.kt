package com.calbevel.sbc.mvp.model

import com.calbevel.sbc.mvp.presenter.ErrorHolderPresenter

import javax.inject.Inject

/**
 * Adds no members; binds BaseModel to ErrorHolderPresenter for injection.
 */
class ErrorHolderModel @Inject constructor() : BaseModel<ErrorHolderPresenter>()
