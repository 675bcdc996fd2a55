/*
 * Declares callback interfaces nested in an implementation of DMKServices, each pairing a success
 * method that takes a typed response with an error method that takes a message.
 */
package com.android.dmkmodule

import com.android.dmkmodule.services.DMKServices


 class DMKServiceImpl : DMKServices {

    interface MeshSystemCompletion {
        fun onMeshSystemSuccess(response: BaseResponse)
        fun onMeshSystemError(errorMessage: String)
    }

    interface OwnerPasswordCompletion {
        fun onOwnerPasswordSuccess(response: OwnerPasswordResponse)
        fun onOwnerPasswordError(errorMessage: String)
    }

    interface SystemConfigurationCompletion {
        fun onSystemConfigurationSuccess(response: SystemConfigurationResponse)
        /**
         * Only this error callback also passes a code, which may be null.
         */
        fun onSystemConfigurationError(errorMessage: String, errorCode: Int?)
    }

    interface WsDmkVersionCompletion {
        fun onWsDmkVersionSuccess(response: WsDmkVersionResponse)
        fun onWsDmkWsVersionError(errorMessage: String)
    }
}
