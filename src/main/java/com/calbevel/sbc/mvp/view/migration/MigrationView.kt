package com.calbevel.sbc.mvp.view.migration

import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.view.BaseView
import com.calbevel.sbc.ormlite.DBHelper

interface MigrationView : BaseView {

    fun uiChanges(isCHN: Boolean)

    fun getDBHelper(): DBHelper

    fun homeScreenNavigation()

    fun showLCAPasswordAlert()

    fun showError()

    fun handleButtonVisible(title: String, isVisible: Boolean, buttonText: String, isSecondVisible: Boolean)

    /**
     * Every argument except title is nullable, including the description list and its items, so
     * implementations must handle nulls.
     */
    fun errorDetail(
            title: String, description: List<String?>?,
            errorCode: String?,
            errorKey: String?,
            errorAction: String?,
            steps: TroubleshootSteps?,
            primaryButtonTitle: String?,
            secondaryButtonTitle: String?
    )

}
