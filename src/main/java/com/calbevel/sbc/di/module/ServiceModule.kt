package com.calbevel.sbc.di.module

import com.calbevel.sbc.services.BaseServiceFactory
import com.calbevel.sbc.services.ServiceFactory
import com.calbevel.sbc.services.network_health.NetworkHealthService
import com.calbevel.sbc.services.network_health.NetworkHealthServiceFactory
import com.calbevel.sbc.services.network_health.NetworkHealthServiceImpl
import com.calbevel.sbc.services.sample.SampleService
import com.calbevel.sbc.services.sample.SampleServiceFactory
import com.calbevel.sbc.services.sample.SampleServiceImpl
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ServiceModule {

    /**
     * Every request for BaseServiceFactory.Factory receives the ServiceFactory instance.
     */
    @Binds
    internal abstract fun getServiceFactory(serviceFactory: ServiceFactory): BaseServiceFactory.Factory

    /**
     * used to specific injector when implementing network health services this mapped class key is used to inject
     * @NetworkHealthServiceImpl
     * */
    @NetworkHealthServiceKey(NetworkHealthServiceImpl::class)
    @IntoMap
    @Binds
    internal abstract fun getNetworkHealthServiceImpl(networkHealthServiceImpl: NetworkHealthServiceImpl): NetworkHealthService

    /**
     * used to specific injector when implementing network health services this mapped class key is used to inject 
     * @NetworkHealthServiceFactory
     * */
    @ServiceFactoryKey(NetworkHealthServiceFactory::class)
    @IntoMap
    @Binds
    internal abstract fun getNetworkHealthServiceFactory(networkHealthServiceFactory: NetworkHealthServiceFactory): BaseServiceFactory

    /**
     * used to specific injector when implementing sample services this mapped class key is used to inject 
     * @SampleServiceImpl
     * */
    @SampleServiceKey(SampleServiceImpl::class)
    @IntoMap
    @Binds
    internal abstract fun getSampleServiceImpl(sampleServiceImpl: SampleServiceImpl): SampleService

    /**
     * used to specific injector when implementing sample services this mapped class key is used to inject
     * @SampleServiceFactory
     * */
    @ServiceFactoryKey(SampleServiceFactory::class)
    @IntoMap
    @Binds
    internal abstract fun getSampleServiceFactory(sampleServiceFactory: SampleServiceFactory): BaseServiceFactory

}
