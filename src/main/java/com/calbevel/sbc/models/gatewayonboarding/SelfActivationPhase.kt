/*
 * Holds one error model, read from the no_internet key, and returns it only when asked for that
 * exact key. Any other string yields null.
 */
package com.calbevel.sbc.models.gatewayonboarding

import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SelfActivationPhase {

    @Expose
    @SerializedName("no_internet")
    val noInternetConnection: GenericErrorCharactersticModel? = null

    fun returnCharModel(characteristics: String): GenericErrorCharactersticModel? {
          when(characteristics){
              "no_internet" ->  return noInternetConnection
          }
        return  null
    }
}
