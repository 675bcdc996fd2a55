/*
 * Declares the abstract sample service, which exposes a message, and a factory contract that
 * builds subclasses by class.
 */
package com.calbevel.sbc.services.sample

import com.calbevel.sbc.services.BaseService

abstract class SampleService : BaseService() {

    abstract val sampleServiceMessage: String

    interface Factory {
        fun <T : SampleService> create(modelClass: Class<T>): T
    }
}
