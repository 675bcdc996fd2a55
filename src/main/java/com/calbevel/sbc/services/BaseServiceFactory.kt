package com.calbevel.sbc.services

/**
 * Base for service factories. Instances are obtained by class through [Factory] rather than
 * constructed directly.
 */
abstract class BaseServiceFactory {
    /**
     * A class implementing this interface is used to create [BaseServiceFactory] instances
     * at runtime.
     */
    interface Factory {
        /**
         * Creates a new instance of the given `Class`.
         *
         * @param modelClass a `Class` whose instance is requested
         * @param <T> The type parameter for the service factory class.
         * @return a newly created service factory ([BaseServiceFactory])
         */
        fun <T : BaseServiceFactory?> create(modelClass: Class<T>): T
    }
}
