/*
 * Dagger module that only pulls in PromoProviderModule's bindings and declares none itself.
 */
package com.calbevel.sbc.services.promotional_pass

import dagger.Module

@Module(includes = [PromoProviderModule::class])
class PromotionalModule {

    companion object {
        private const val TAG = "PromotionalModule"
    }

}
