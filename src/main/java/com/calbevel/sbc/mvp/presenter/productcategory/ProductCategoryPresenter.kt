/*
 * Gets the product-category app config for the view, then reports to the view whether it is
 * available. getProductCategory retries the download and falls back to the bundled config.
 * getProductCategoryLocal loads only the bundled config. Both run in a Main-dispatcher coroutine
 * and end with view.uiChanges. getProductCategoryDetails reads whatever config those calls loaded.
 */
package com.calbevel.sbc.mvp.presenter.productcategory

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.ProductCategoryJSONModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.model.productcategory.ProductCategoryModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.productcategory.ProductCategoryView
import com.calbevel.sbc.ui.fragment.authentication.SplashErrorFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductCategoryPresenter : BasePresenter<ProductCategoryModel, ProductCategoryView>() {
    /**
     * The count lives on the presenter and is reset at the start of each getProductCategory call,
     * so every call tries up to maxFailures downloads before using the bundled config.
     */
    private var failures = 0
    /**
     * With maxFailures at 2 the loop makes at most two attempts; e.g. fail then succeed leaves
     * failures at 1 and breaks.
     */
    private var maxFailures = 2
    /**
     * Each call launches a new coroutine in a fresh Main scope and returns its Job at once; the
     * view hears the result only when that coroutine ends.
     */
    fun getProductCategory() = CoroutineScope(Dispatchers.Main).launch {
        var isProductCategoryDownloaded = false
        failures = 0
        while (failures < maxFailures) {
            isProductCategoryDownloaded = ArrisApplication.getInstance().appConfigManager.downloadAppConfigFiles(
                listOf(
                    AppConfigType.PRODUCT_CATEGORY
                )
            )
            if (isProductCategoryDownloaded) {
                break
            } else {
                failures += 1
            }
        }
        // Fall back to the bundled config when the download keeps failing
        if (!isProductCategoryDownloaded) {
            // The bundled load's result replaces the flag, so the view gets false only when both
            // downloads and the default load fail.
            isProductCategoryDownloaded =
                ArrisApplication.getInstance().appConfigManager.loadDefaultConfig(AppConfigType.PRODUCT_CATEGORY)
        }
        view.uiChanges(isProductCategoryDownloaded)
    }

    /**
     * The !! means a null config throws, so this needs one of the loading methods above to have
     * loaded the product-category config first.
     */
    fun getProductCategoryDetails(): ProductCategoryJSONModel {
        val productCategoryJSONModel = ArrisApplication.getInstance().appConfigManager
            .loadConfig(AppConfigType.PRODUCT_CATEGORY)!! as ProductCategoryJSONModel
        return productCategoryJSONModel
    }

    override fun showLoginResponse(response: Any?, message: String?) {
    }

    override fun showLoginErrorResponse(errorCode: String?, errorMessage: String?) {
    }

    /**
     * Shows SplashErrorFragment through the navigation listener with fixed codes and passes
     * recoverType through unchanged.
     */
    fun handleInternetConnectionCheck(recoverType: String) {
        navigationListener.displayError(
            "1000-2200",
            "0002-1002",
            SplashErrorFragment(),
            "AwsError",
            recoverType,
            "",
            "",
            "");
    }

    /**
     * The bundled load's result is not checked; the view is always told true.
     */
    fun getProductCategoryLocal() = CoroutineScope(Dispatchers.Main).launch {
        ArrisApplication.getInstance().appConfigManager.loadDefaultConfig(
            AppConfigType.PRODUCT_CATEGORY
        )
        view.uiChanges(true)
    }

}
