package com.calbevel.sbc.mvp.presenter

import com.calbevel.sbc.mvp.model.WelcomeScreenModel
import com.calbevel.sbc.mvp.view.WelcomeScreenView

/**
 * The `WelcomeScreenPresenter` class is a presenter for the `WelcomeScreenView`.
 * It extends the `BasePresenter` class.
 */
class WelcomeScreenPresenter : BasePresenter<WelcomeScreenModel, WelcomeScreenView>() {

  /**
   * Both login callbacks do nothing for this screen.
   */
  override fun showLoginResponse(body: Any?, lastCall: String?) {

  }

  override fun showLoginErrorResponse(error: String?, lastCall: String) {

  }
}
