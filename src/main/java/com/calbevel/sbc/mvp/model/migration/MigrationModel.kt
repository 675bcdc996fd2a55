/*
 * Empty injectable model that only binds MigrationPresenter through BaseModel.
 */
package com.calbevel.sbc.mvp.model.migration

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.migration.MigrationPresenter
import javax.inject.Inject

open class MigrationModel @Inject constructor() : BaseModel<MigrationPresenter>() {
}
