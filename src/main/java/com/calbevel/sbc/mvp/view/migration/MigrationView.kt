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
     * The error's title, description lines, description, code, troubleshooting key and steps, help
     * page and image, as the presenter reads them from the error model.
     */
    fun errorDetail(
            title: String, description: List<String>?,
            desc: String,
            errorCode: String,
            listTroubleShootDescription: String,
            steps: TroubleshootSteps?,
            helpUrl: String,
            image: String?
    )

}
