/*
 * Contract for a promotional provider, whose initialize and trackParamPromotional the manager
 * calls, with instances built through the nested Factory.
 */
package com.calbevel.sbc.services.promotional_pass

import com.android.cloudmodule.appconfig.ProductConfig

abstract class PromotionalProvider {

    interface Factory {
        fun <T : PromotionalProvider> create(modelClass: Class<T>): T
    }

    abstract fun initialize()

    abstract fun trackParamPromotional(name: String,pptPartners:ProductConfig,routerType: String)

}
