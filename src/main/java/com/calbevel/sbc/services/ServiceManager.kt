package com.calbevel.sbc.services

import android.util.Log

import com.android.cloudmodule.application.GlobalConfig
import com.calbevel.sbc.services.network_health.NetworkHealthService
import com.calbevel.sbc.services.network_health.NetworkHealthServiceFactory
import com.calbevel.sbc.services.network_health.NetworkHealthServiceImpl
import com.calbevel.sbc.services.sample.SampleService
import com.calbevel.sbc.services.sample.SampleServiceFactory
import com.calbevel.sbc.services.sample.SampleServiceImpl
import com.calbevel.sbc.ui.events.NetworkHealthEvent
import com.orhanobut.hawk.Hawk

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Manages services to be used within the client application.
 */
@Singleton
class ServiceManager @Inject
constructor(factory: BaseServiceFactory.Factory) {

    // Set once the global services have been started; also kept in Hawk, where the application
    // reads it back on a later launch.
    private var globalServicesStarted: Boolean = false

    fun isGlobalServicesStarted(): Boolean = globalServicesStarted

    fun setGlobalServicesStarted(started: Boolean) {
        globalServicesStarted = started
        Hawk.put("is_global_service_started", started)
    }

    // Factories and services are resolved once, at construction. ServiceFactory throws for an
    // unregistered class, so a missing binding fails injection.
    private val networkServiceFactory: NetworkHealthServiceFactory = factory.create(NetworkHealthServiceFactory::class.java)
    private val sampleServiceFactory: SampleServiceFactory = factory.create(SampleServiceFactory::class.java)

    private val networkHealthServiceImpl: NetworkHealthService = networkServiceFactory.create(NetworkHealthServiceImpl::class.java)
    private val sampleServiceImpl: SampleService = sampleServiceFactory.create(SampleServiceImpl::class.java)

    // Start and stop act only on services added through setNetworkHealthDataSource or
    // registerService. The sample service is not added here.
    private val services = ArrayList<BaseService>()

    fun getSampleService(): SampleService {
        return sampleServiceImpl
    }

    fun getNetworkHealthService(): NetworkHealthService {
        return networkHealthServiceImpl
    }

    /**
     *
     * This method creates data source object for network health service
     * and registers the service.
     */
    fun setNetworkHealthDataSource(config: GlobalConfig) {
        // Falls back to 5 * 60 = 300 when the config has no network health interval.
        networkHealthServiceImpl.setDataSource(DataSource(ServiceType.NETWORK_HEALTH_SERVICE, refreshInterval = config.serviceConfiguration?.networkHealth?.refreshInterval ?: 5 * 60, eventBusObject = NetworkHealthEvent()))

        Log.e("Service", "seriece manager" + config.serviceConfiguration?.networkHealth?.refreshInterval)

        // Each call appends again, so repeated calls make start and stop run several times for
        // this service.
        services.add(networkHealthServiceImpl)

    }


    fun startGlobalServices() {
        // Persisted flags are reloaded first. A type with no stored value counts as enabled.
        enableServicesFromPreferences()
        services.filter { it.isEnabled && it.isGlobal }
                .forEach { it.startService() }
        setGlobalServicesStarted(true)
    }

    fun stopGlobalServices() {
        // An unset type counts as enabled here too, matching how startGlobalServices started it.
        enableServicesFromPreferences()
        services.filter { it.isEnabled && it.isGlobal }
                .forEach { it.stopService() }
    }

    fun startServices() {
        services.filter { it.isEnabled }
                .forEach { it.startService() }


    }

    fun stopServices() {
        services.filter { it.isEnabled }
                .forEach { it.stopService() }
    }

    /**
     * Enable/Disable each service based on the type of service
     *
     * @param type type of service to enable/disable services
     * @param enable indicates to either enable or disable
     * @return Nothing
     */
    fun enableServices(type: ServiceType, enable: Boolean) {
        // Affects every registered service of this type. The choice is then stored under the
        // type's name, the key the preference loaders read.
        services.filter { it.type == type }
                .forEach {
                    it.setEnabled(enable)
                    if (enable)
                        it.startService()
                    else it.stopService()
                }

        Hawk.put(type.name, enable)
    }

    /**
     * Set each service's enabled state from Hawk, defaulting to enabled
     *
     * @return Nothing
     */
    fun enableServicesFromPreferences() {
        services.forEach { it.setEnabled(Hawk.get(it.type.name, true)) }

    }

    /**
     * Set each service's enabled state from Hawk, defaulting to disabled
     *
     * @return Nothing
     */
    fun disableServicesFromPreferences() {
        services.forEach { it.setEnabled(Hawk.get(it.type.name, false)) }
    }

    /**
     * Store the service with the given serviceName as enabled
     *
     * @param serviceName name of the service to enable
     * @return Nothing
     */
    fun enableService(serviceName: String) {
        // Only stores the flag. To affect registered services, the name must equal a ServiceType
        // name.
        Hawk.put(serviceName, true)
    }

    /**
     * Store the service with the given serviceName as disabled
     *
     * @param serviceName name of the service to disable
     * @return Nothing
     */
    fun disableService(serviceName: String) {
        Hawk.put(serviceName, false)
    }

    /**
     * Check whether each service is enabled or not based on the serviceName provided
     *
     * @param serviceName name of the service that needs to be checked
     * @return Boolean
     */
    fun isServiceEnabled(serviceName: String): Boolean? {
        // Returns false when nothing is stored, whereas startGlobalServices treats an unset type
        // as enabled.
        return Hawk.get<Boolean>(serviceName, false)
    }

    /**
     * Register each service
     *
     * @param service which needs to be registered
     * @return Nothing
     */
    fun registerService(service: BaseService) {
        services.add(service)
    }

    /**
     * Unregister each service
     *
     * @param service which needs to be unregistered
     * @return nothing
     */
    fun unregisterService(service: BaseService) {
        // Removes one occurrence and does not stop the service.
        services.remove(service)
    }

}
