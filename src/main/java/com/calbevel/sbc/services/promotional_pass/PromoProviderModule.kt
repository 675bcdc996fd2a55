/*
 * Dagger module that builds the promotional Factory from the multibound provider map and adds
 * AuraPromotionalProvider to that map.
 */
package com.calbevel.sbc.services.promotional_pass

import android.app.Application
import dagger.Module
import dagger.Provides
import javax.inject.Provider

@Module
class PromoProviderModule {

    @Provides
    fun bindAuraPromotionalFactory(
        providerMap: Map<Class<out PromotionalProvider>,@JvmSuppressWildcards Provider<PromotionalProvider>>
    ):PromotionalProvider.Factory{
        return PromotionalFactory(providerMap)
    }


    /**
     * The class key lets the factory's exact-key lookup return this provider when asked for
     * AuraPromotionalProvider.
     */
    @Provides
    @PromotionalModuleKey(AuraPromotionalProvider::class)
    fun getAuraPromotionalProvider(application: Application): PromotionalProvider {
        return AuraPromotionalProvider(application)
    }
}
