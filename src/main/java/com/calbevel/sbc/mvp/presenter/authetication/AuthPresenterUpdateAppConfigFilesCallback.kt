/*
 * Runs as an RxJava Action1 callback that receives whether internet is available. When it is true,
 * a main-dispatcher coroutine refreshes the app config files for the modem stored under
 * SELECTED_MODEM, if that key holds a non-empty name, and then navigates home. When it is false or
 * null, it navigates home at once.
 */
package com.calbevel.sbc.mvp.presenter.authetication

import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.utils.LoggerUtil
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rx.functions.Action1

/**
 * Refreshes the app config files for the selected modem when online, then navigates home.
 */
internal class AuthPresenterUpdateAppConfigFilesCallback(private val presenter: AuthPresenter) : Action1<Boolean> {
    override fun call(hasInternet: Boolean?) {
        LoggerUtil.loggerResponse("updateAppConfigFiles", "hasInternet" + hasInternet)
        if (hasInternet == true) {
            CoroutineScope(Dispatchers.Main).launch {
                if (Hawk.contains("SELECTED_MODEM")) {
                    if (!Hawk.get<String>("SELECTED_MODEM", "").isNullOrEmpty()) {
                        ArrisApplication.getInstance().appConfigManager.updateAppConfigFiles(Hawk.get<String>("SELECTED_MODEM"))
                    }
                }
                // Navigation runs in the same coroutine after the refresh call returns, whether or
                // not a modem was stored.
                presenter.navigateToHome()
            }
        } else {
            presenter.navigateToHome()
        }
    }
}
