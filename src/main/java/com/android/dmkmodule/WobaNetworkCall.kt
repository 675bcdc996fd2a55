/*
 * Receives a completion from WobaNetworkCallBackHolder and forwards it to the given observer as a
 * DMKResponseHolder. When the success carries a model, the model is treated as an
 * android.net.Network. It is stored on DMKBaseLayer, passed to the onboarding services'
 * initNetwork, and replaced by a fresh success response whose message is "success". Otherwise the
 * response passes through unchanged. Nothing is delivered while DMKBaseLayer reports a logout.
 */
package com.android.dmkmodule

import android.net.Network
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.wobaNetworkUtils.WobaNetworkCallBackHolder

class WobaNetworkCall(private val observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) : WobaNetworkCallBackHolder() {
    override fun onCompletionResult(response: DMKSuccessResponse?, errorResponse: DMKErrorResponse?) {
        var newResponse: DMKSuccessResponse? = response
        if (response?.getRespModel() != null) {
            newResponse = DMKSuccessResponse()
            newResponse.setResRespMessage("success")
            // The cast throws ClassCastException if the model is not a Network.
            DMKBaseLayer.setMNetwork(DMKBaseLayer, response.getRespModel() as Network)
            if (DMKBaseLayer.getMNetwork(DMKBaseLayer) != null)
                DMKBaseLayer.getMOBAServices(DMKBaseLayer).initNetwork(DMKBaseLayer.getMNetwork(DMKBaseLayer)!!)
        }
        val holder = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
        holder.setResponseData(newResponse)
        holder.setErrorData(errorResponse)

        /**
         * Returning the base layer response from
         * WobaNetworkUtils to the method specific layer
         */
        if (!DMKBaseLayer.getMIsLogOut(DMKBaseLayer))
            observers.onCompletion(holder)
    }
}
