/*
 * Maps the top-level error JSON into one object per phase, each stored under a code range such as
 * "1400-1499" or a label such as "self_activation", plus a few single entries. getRespectiveMode
 * does a two-level lookup: the service string picks the phase field, and the characteristic string
 * is passed to that phase's returnCharModel. The service strings in the when must match the
 * @SerializedName keys, so a new phase needs a field, a key and a branch. Several keys reuse one
 * type: "0000-2100" and "0000-1031" both parse as LCAKeyError, and "1000-1099" and "1000-2200"
 * both parse as AccountCreationPhase.
 */
package com.calbevel.sbc.models

import com.calbevel.sbc.models.gatewayonboarding.GeneralErrorPhase
import com.calbevel.sbc.models.gatewayonboarding.SelfActivationPhase
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GenericErrorServicesModel {

    @SerializedName("0000-0000")
    @Expose
    val commonError: CommonErrorPhase? = null

    @SerializedName("0000-2100")
    @Expose
    val lcaKeyError: LCAKeyError? = null

    @SerializedName("0000-1031")
    @Expose
    val awsKeyError: LCAKeyError? = null

    @SerializedName("1200-1299")
    @Expose
    val deviceDetectionandPairingPhase: DetectionPairingPhaseModel? = null

    @SerializedName("1300-1399")
    @Expose
    val connectingToInternetPhase: ConnectingToInternetPhase? = null

    @SerializedName("1400-1499")
    @Expose
    val firmwareCheckandUpgradePhase: FirmwareCheckUpgradePhaseModel? = null

    @SerializedName("1500-1599")
    @Expose
    val registeringDevicePhase: RegisteringDevicePhaseModel? = null

    @SerializedName("1600-1699")
    @Expose
    val connectingHomeNetworkPhase: ConnectingHomeNetworkPhase? = null

    @SerializedName("1000-1099")
    @Expose
    val accountCreationPhase: AccountCreationPhase? = null


    @SerializedName("1800-1899")
    @Expose
    val LCAReturnLoginPhase: LcaReturnLoginPhase? = null


    @SerializedName("1900-1999")
    @Expose
    val extenderUnpackingandPlugInPhase: ExtenderUnpackingandPlugPhaseModel? = null

    @SerializedName("2000-2099")
    @Expose
    val extenderDeviceDetectionandPairingPhase: ExtenderDeviceDetectionPairingPhaseModel? =null


    @SerializedName("2100-2199")
    @Expose
    val extenderFirmwareCheckandUpgradePhase: ExtenderFirmwareCheckUpgradePhaseModel? =null


    @SerializedName("2200-2299")
    @Expose
    val extenderRegisteringDevicePhaseModel: ExtenderRegisteringDevicePhaseModel? =null


    @SerializedName("self_activation")
    @Expose
    val selfActivationPhase: SelfActivationPhase? = null

    @SerializedName("general_error_phase")
    @Expose
    val generalErrorPhase: GeneralErrorPhase? = null

    @SerializedName("1000-2200")
    @Expose
    val accountCreationSplashPhase: AccountCreationPhase? = null

    @SerializedName("2400-2499")
    @Expose
    val extenderConnectingInternet: ExtenderConnectingInternet? = null

    @SerializedName("DC1")
    @Expose
    val wanDown: WanDownPhase? = null

    @SerializedName("DC3b")
    val ratTimeOut: GenericErrorCharactersticModel? = null

    /**
     * A service with no branch returns null. A matched service whose phase was absent from the
     * JSON throws NullPointerException at the !! instead of returning null. For example, service
     * "2200-2299" with characteristic "0001-2200" returns
     * extenderRegisteringDevicePhaseModel.extenderBluetoothConnectionFailed, while "DC3b" returns
     * ratTimeOut whatever the characteristic is.
     */
    fun getRespectiveMode(service: String, characterStric: String): GenericErrorCharactersticModel? {
        return when (service) {
            "0000-0000" -> commonError!!.returnCharModel(characterStric)
            "0000-1031" -> awsKeyError!!.returnCharModel(characterStric)
            "0000-2100" -> lcaKeyError!!.returnCharModel(characterStric)
            "1600-1699" -> connectingHomeNetworkPhase!!.returnCharModel(characterStric)
            "2000-2099" -> extenderDeviceDetectionandPairingPhase!!.returnCharModel(characterStric)
            "1400-1499" -> firmwareCheckandUpgradePhase!!.returnCharModel(characterStric)
            "1900-1999" -> extenderUnpackingandPlugInPhase!!.returnCharModel(characterStric)
            "general_error_phase" -> generalErrorPhase!!.returnCharModel(characterStric)
            "self_activation" -> selfActivationPhase!!.returnCharModel(characterStric)
            "1200-1299" -> deviceDetectionandPairingPhase!!.returnCharModel(characterStric)
            "DC1" -> wanDown!!.returnCharModel(characterStric)
            // This service is a single model, not a phase looked up by characteristic
            "DC3b" -> ratTimeOut!!
            "2100-2199" -> extenderFirmwareCheckandUpgradePhase!!.returnCharModel(characterStric)
            "1000-1099" -> accountCreationPhase!!.returnCharModel(characterStric)
            "1000-2200" -> accountCreationSplashPhase!!.returnCharModel(characterStric)
            "1500-1599" -> registeringDevicePhase!!.returnCharModel(characterStric)
            "2400-2499" -> extenderConnectingInternet!!.returnCharModel(characterStric)
            "1300-1399" -> connectingToInternetPhase!!.returnCharModel(characterStric)
            "1800-1899" -> LCAReturnLoginPhase!!.returnCharModel(characterStric)
            "2200-2299" -> extenderRegisteringDevicePhaseModel!!.returnCharModel(characterStric)
            else -> null
        }
    }
}
