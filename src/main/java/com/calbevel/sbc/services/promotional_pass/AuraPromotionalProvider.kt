/*
 * Parses a JSON set of user characteristics and matches it against the parameter tables of a
 * ProductConfig. It ranks each characteristic and posts a PromotionalPassEvent for every user type
 * whose score rules all pass, then posts a default type. A run is started by trackParamPromotional
 * and goes through three stages in a fixed order. First, the fetchParamName* methods fill the
 * per-characteristic maps of a fresh PromoCalculationModel with matched parameter names. Next,
 * prepareRankCalculation turns those names into valid and mandatory flags and a rank score per
 * characteristic, and prepareUserIdentification then tests each user type's score rules against
 * those scores. All intermediate state lives in fields: the calculation model, a shared
 * StringBuilder that the matcher helpers append to, and a scratch RankIndicatorCalculation.
 */
package com.calbevel.sbc.services.promotional_pass

import android.app.Application
import android.util.Log
import com.android.cloudmodule.appconfig.AlgoModel
import com.android.cloudmodule.appconfig.CharIndicators
import com.android.cloudmodule.appconfig.CharScore
import com.android.cloudmodule.appconfig.CharacteristicModel
import com.android.cloudmodule.appconfig.ConfigParameter
import com.android.cloudmodule.appconfig.IndicatorDetailModel
import com.android.cloudmodule.appconfig.IndicatorEntry
import com.android.cloudmodule.appconfig.ProductConfig
import com.android.cloudmodule.appconfig.RankedCharacteristics
import com.android.cloudmodule.appconfig.UserCharacteristics
import com.calbevel.sbc.models.promotional_pass.Affluence
import com.calbevel.sbc.models.promotional_pass.Family
import com.calbevel.sbc.models.promotional_pass.Privacy
import com.calbevel.sbc.models.promotional_pass.PromoCalculationModel
import com.calbevel.sbc.models.promotional_pass.PromoCharacteristicsModel
import com.calbevel.sbc.models.promotional_pass.RankIndicatorCalculation
import com.calbevel.sbc.models.promotional_pass.Technical
import com.calbevel.sbc.models.promotional_pass.UserTypeCalculation
import com.calbevel.sbc.ui.events.PromotionalPassEvent
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.TagUtil
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import java.util.Locale
import javax.inject.Singleton

/**
 * One instance holds the parsed input and the results of the latest run in fields. Two overlapping
 * runs on it would read and write the same maps and StringBuilder. Each run replaces the
 * calculation model before filling it.
 */
@Singleton
class AuraPromotionalProvider(var application: Application) : PromotionalProvider() {

    companion object{
        /**
         * Placeholder text meaning no parameter matched. The fetch methods store it in the
         * calculation maps or the StringBuilder. In getDetails, an indicator with an empty
         * param-name list whose stored value is NONE counts as valid, and
         * fetchConnectedDeviceCount still appends after it.
         */
        const val NONE = "NONE"
        /**
         * Compared case-sensitively with the value type in fetchMobileInfoIndicatorValue. Any
         * other type, such as "android", skips the version check and makes the method return
         * false.
         */
        const val ANDROID = "Android"
        /**
         * Has two roles. It is the fixed score stored for the SERVICE characteristic, and it is
         * the exact number of passing score rules a user type needs before its type is broadcast.
         */
        const val USER_TYPE_VALUE = 5
        /**
         * Score posted after each AlgoModel group has been checked, whether or not a specific user
         * type matched before it.
         */
        const val USER_TYPE_DEFAULT = 0
    }

    /**
     * Input parsed by Gson at the start of each run. The fetchParamName* calls read the first
     * entry of each of its lists.
     */
    private var promoCharactersiticsModel: PromoCharacteristicsModel? = null
    /**
     * Holds every result of the current run: indicator-to-param-name maps per characteristic, the
     * mRankCalculation flags and the mUserTypeCalculation scores. It is recreated at the start of
     * each run.
     */
    private var promoCalcuModel: PromoCalculationModel? = null
    /**
     * Scratch object that getDetails reassigns on every inner iteration before storing it in
     * mRankCalculation.
     */
    private var rankCalculation: RankIndicatorCalculation? = null
    /**
     * Accumulator shared by the fetch helpers. Each fetchParamName* method replaces it per
     * indicator entry, the helpers append matched param names to it, and the callers copy its text
     * into the calculation maps.
     */
    private var stringBuilder: StringBuilder? = null
    private var TAG: String? = TagUtil.shortFrom(this);

    /**
     * Only writes a debug line. No state is prepared here, so trackParamPromotional does not
     * depend on it being called first.
     */
    override fun initialize() {
        Log.d(TAG, "Initialize AURA initilize")
    }

    /**
     * Entry point for a run. promotionalModel is the characteristics JSON, pptPartners supplies
     * the products, rank tables and user-type rules, and routerType is compared with each product
     * type. The events posted during the run are the only output.
     */
    override fun trackParamPromotional(promotionalModel: String, pptPartners: ProductConfig, routerType: String) {
        Log.d(TAG, "Could not initialize AURA track error")
        calculateProductCharacteristic(promotionalModel,pptPartners,routerType)
    }

    /**
     * Runs the three stages in order. The matching loop must finish before prepareRankCalculation,
     * because getDetails reads the maps this loop fills. prepareUserIdentification reads the
     * scores that prepareRankCalculation stores.
     */
    private fun calculateProductCharacteristic(characteristicsJson: String, pptPartners: ProductConfig, routerType: String) {
        // Replaces the model from any earlier run. If Gson returns null, the ?. chains in
        // supportGatewayMeshCharacteristics pass null models to the fetchParamName* methods.
        promoCharactersiticsModel =
            Gson().fromJson(characteristicsJson, PromoCharacteristicsModel::class.java)
        // A new result model means no map entry from an earlier run survives into this one.
        promoCalcuModel = PromoCalculationModel()
        // Every product is processed. The case-insensitive type comparison with routerType
        // (Locale.ROOT) chooses between two branches that make the same call, so matches from all
        // products land in the same maps.
        pptPartners.products.forEach {
            // Lowercasing both sides with Locale.ROOT keeps the comparison independent of the
            // device locale.
            if (it.type.lowercase(Locale.ROOT) == routerType.lowercase(Locale.ROOT)) {
                it.supportedCharacteristics?.let { supportedCharac ->
                    supportGatewayMeshCharacteristics(supportedCharac)
                }
            } else {
                it.supportedCharacteristics?.let { supportedCharact ->
                    supportGatewayMeshCharacteristics(supportedCharact)
                }
            }
        }
        prepareRankCalculation(pptPartners.rankCalculation)
        prepareUserIdentification(pptPartners.usertypeIdentification)
    }

    //Fetch the each product supported characteristics
    private fun supportGatewayMeshCharacteristics(supportedCharact: ArrayList<CharacteristicModel>) {
        // Dispatches each supported characteristic by its numeric charId to the fetch method for
        // that group. A charId with no branch here, including SERVICE (5), is skipped, and SERVICE
        // is scored later in prepareRankCalculation without any matching.
        supportedCharact.forEach {
            val charId = it.charId
            var affluenceModel: Affluence? = null
            var privacyModel: Privacy? = null
            var familyModel: Family? = null
            var technicalModel: Technical? = null
            when (charId) {
                //Fetch the Characteristics type
                SupportCharId.AFFLUENCE.value -> {
                    // Only the first Affluence entry of the parsed list is used. An empty list
                    // makes get(0) throw, while a null list or a null model passes null on.
                    affluenceModel = promoCharactersiticsModel?.mAffluence?.get(0)
                    fetchParamNameAffluence(it.indicators, affluenceModel)
                }
                SupportCharId.PRIVACY.value -> {
                    privacyModel = promoCharactersiticsModel?.mPrivacy?.get(0)
                    fetchParamNamePrivacy(it.indicators, privacyModel)
                }
                SupportCharId.FAMILY.value -> {
                    familyModel = promoCharactersiticsModel?.mFamily?.get(0)
                    fetchParamNameFamily(it.indicators, familyModel)
                }
                SupportCharId.TECHNICAL.value -> {
                    technicalModel = promoCharactersiticsModel?.mTechnical?.get(0)
                    fetchParamNameTechnical(it.indicators, technicalModel)
                }
            }
        }
    }

    /**
     * Fills promoCalcuModel.mAffluence, keyed by IndicatorType value, with the param name (or
     * joined names, or NONE) whose configured values match the user's affluence data. Later
     * matches for the same key overwrite earlier ones. indicatorsList and each paramList must be
     * non-null.
     */
    private fun fetchParamNameAffluence(
            indicatorsList: ArrayList<IndicatorEntry>?,
            affluenceModel: Affluence?
    ) {
        // Each indicator entry gets a fresh StringBuilder. Within one indicator the builder keeps
        // its text across all param names, so helpers that append only when it is empty record the
        // first matching param name.
        indicatorsList!!.forEach { inc1 ->
            val paramList = inc1.paramList
            stringBuilder = StringBuilder()
            paramList!!.forEach { paramName ->
                Log.d(TAG + "calculateProductCharc", "calculateProductCharc >>>" + paramName.paramName)
                savePromotionalLog(
                        "PromotionalProductData " + paramName.paramName + " \n"
                )
                // Each ConfigParameter can carry several value groups. The indicator switch runs
                // once per group, so a NONE fallback can be written between groups and then
                // overwritten by a later match.
                paramName.values!!.forEach { values ->
                    when (inc1.indicatorName) {
                        IndicatorType.INSTALLED_DEVICES.value -> {
                            // Both sides are lowercased, and the config value is also trimmed, so
                            // "  TV" in config matches "tv" from the model. Every match puts the
                            // same key again, so the last matching param name is kept.
                            values.values.forEach { typeV ->
                                if (affluenceModel?.installedDevice?.lowercase(Locale.ROOT)
                                                .equals(typeV.lowercase(Locale.ROOT)
                                                        .trim(), false)
                                ) {
                                    promoCalcuModel?.mAffluence?.put(
                                            IndicatorType.INSTALLED_DEVICES.value,
                                            paramName.paramName
                                    )
                                }
                            }
                        }
                        // Each value is tested by isValueDelimeters. A true result only means the
                        // value had an "@" or "-" form, so the builder text is stored even when it
                        // is still empty.
                        IndicatorType.CONNECTED_DEV_COUNT.value -> {
                            values.values.forEach { values ->
                                if (isValueDelimeters(values, affluenceModel?.connectedDevice, paramName)) {
                                    promoCalcuModel?.mAffluence?.put(
                                            IndicatorType.CONNECTED_DEV_COUNT.value,
                                            stringBuilder.toString()
                                    )
                                }
                            }
                            // Runs after each value group. An empty or missing entry becomes NONE,
                            // and a later group that fills the builder replaces NONE with the
                            // param name.
                            if (promoCalcuModel?.mAffluence?.get(IndicatorType.CONNECTED_DEV_COUNT.value)
                                    .isNullOrEmpty()
                            ) {
                                promoCalcuModel?.mAffluence?.put(
                                        IndicatorType.CONNECTED_DEV_COUNT.value,
                                        NONE
                                )
                            }
                        }
                        // fetchFingIndicatorValue returns true whenever the model's device map is
                        // non-empty. The stored text is then the "|"-joined names that matched,
                        // which may be empty before this fallback turns it into NONE.
                        IndicatorType.FING_INFO.value -> {
                            if (fetchFingIndicatorValue(
                                            values.values,
                                            affluenceModel?.flingDevice,
                                            paramName
                                    )
                            ) {
                                promoCalcuModel?.mAffluence?.put(
                                        IndicatorType.FING_INFO.value,
                                        stringBuilder.toString()
                                )
                            }
                            if (promoCalcuModel?.mAffluence?.get(IndicatorType.FING_INFO.value)
                                    .isNullOrEmpty()
                            ) {
                                promoCalcuModel?.mAffluence?.put(
                                        IndicatorType.FING_INFO.value,
                                        NONE
                                )
                            }
                        }
                        // The model's isp list must be non-null. Each configured value is compared
                        // exactly, case included, with every listed ISP, and each match overwrites
                        // the key with the current param name.
                        IndicatorType.ISP.value -> {
                            values.values.forEach {
                                val ispName = it
                                affluenceModel?.isp!!.forEach {
                                    if (it == ispName) {
                                        promoCalcuModel?.mAffluence?.put(
                                                IndicatorType.ISP.value,
                                                paramName.paramName
                                        )
                                    }
                                }
                            }

                        }
                        // The model speed is compared numerically after truncation at the first
                        // dot. values.type is passed through but the speed helper does not use it
                        // in its comparison.
                        IndicatorType.NETWORK_SPEED.value -> {
                            if (fetchNetworkSpeedIndicatorValue(
                                            values.values,
                                            affluenceModel?.networkSpeed,
                                            values.type,
                                            paramName
                                    )
                            ) {
                                promoCalcuModel?.mAffluence?.put(
                                        IndicatorType.NETWORK_SPEED.value,
                                        stringBuilder.toString()
                                )
                            }
                            // When the speed is null the helper returns false and nothing is
                            // stored, so this fallback writes NONE for that indicator.
                            if (promoCalcuModel?.mAffluence?.get(IndicatorType.NETWORK_SPEED.value)
                                    .isNullOrEmpty()
                            ) {
                                promoCalcuModel?.mAffluence?.put(
                                        IndicatorType.NETWORK_SPEED.value,
                                        NONE
                                )
                            }
                        }
                        // Only groups typed exactly "Android" are checked. For other types the
                        // helper returns false and this block then stores NONE.
                        IndicatorType.MOBILE_INFO.value -> {
                            if (fetchMobileInfoIndicatorValue(
                                            values.values,
                                            affluenceModel?.mobileVersion,
                                            values.type,
                                            paramName
                                    )
                            ) {
                                promoCalcuModel?.mAffluence?.put(
                                        IndicatorType.MOBILE_INFO.value,
                                        stringBuilder.toString()
                                )
                            }
                            if (promoCalcuModel?.mAffluence?.get(IndicatorType.MOBILE_INFO.value)
                                    .isNullOrEmpty()
                            ) {
                                promoCalcuModel?.mAffluence?.put(
                                        IndicatorType.MOBILE_INFO.value,
                                        NONE
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills promoCalcuModel.mPrivacy the same way for the privacy indicators. The builder is reset
     * per indicator entry and shared across its param names. indicatorsList and each paramList
     * must be non-null.
     */
    private fun fetchParamNamePrivacy(
            indicatorsList: ArrayList<IndicatorEntry>?,
            privacyModel: Privacy?
    ) {
        indicatorsList!!.forEach { inc1 ->
            stringBuilder = StringBuilder()
            val paramList = inc1.paramList
            paramList!!.forEach { paramName ->
                Log.d(TAG + "calculateProductCharc", "calculateProductCharc >>>" + paramName.paramName)
                savePromotionalLog(
                        "PromotionalProductData " + paramName.paramName + " \n"
                )
                paramName.values!!.forEach {
                    when (inc1.indicatorName) {
                        // No NONE fallback follows here. With a non-empty nasDevice map the
                        // builder text, which may be empty, is stored. With an empty map the
                        // helper returns false and the key is left unset.
                        IndicatorType.FING_NAS.value -> {
                            if (fetchFingIndicatorValue(
                                            it.values,
                                            privacyModel?.nasDevice,
                                            paramName
                                    )
                            ) {
                                promoCalcuModel?.mPrivacy?.put(
                                        IndicatorType.FING_NAS.value,
                                        stringBuilder.toString()
                                )
                            }
                        }
                        // The model's eula string is compared case-sensitively with each
                        // configured value. Each match stores the current param name, so the last
                        // matching param wins.
                        IndicatorType.EULA.value -> {
                            it.values.forEach {
                                Log.d(
                                        TAG + "calculateProductCharc",
                                        "Value EULA NAS>>>" + it + "///" + privacyModel?.eula
                                )
                                if (privacyModel?.eula.equals(it, false)) {
                                    Log.d(
                                            TAG + "calculateProductCharc",
                                            "AFTER Eula>>>" + paramName.paramName
                                    )
                                    promoCalcuModel?.mPrivacy?.put(
                                            IndicatorType.EULA.value,
                                            paramName.paramName
                                    )
                                }
                            }
                        }
                        // Same exact comparison, against the model's optOut value.
                        IndicatorType.MARKETING.value -> {
                            it.values.forEach {
                                if (privacyModel?.optOut.equals(it, false)) {
                                    Log.d(
                                            TAG + "calculateProductCharc",
                                            "AFTER Marketing>>>" + paramName.paramName
                                    )
                                    promoCalcuModel?.mPrivacy?.put(
                                            IndicatorType.MARKETING.value,
                                            paramName.paramName
                                    )
                                }
                            }
                        }
                        // Same joined-name matching as the affluence FING_INFO case, but with the
                        // privacy model's own flingDevice map. Empty results become NONE.
                        IndicatorType.FING_INFO.value -> {
                            if (fetchFingIndicatorValue(
                                            it.values,
                                            privacyModel?.flingDevice,
                                            paramName
                                    )
                            ) {
                                promoCalcuModel?.mPrivacy?.put(
                                        IndicatorType.FING_INFO.value,
                                        stringBuilder.toString()
                                )
                            }
                            if (promoCalcuModel?.mPrivacy?.get(IndicatorType.FING_INFO.value)
                                    .isNullOrEmpty()
                            ) {
                                promoCalcuModel?.mPrivacy?.put(
                                        IndicatorType.FING_INFO.value,
                                        NONE
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills promoCalcuModel.mFamily for the network-feature and connected-device-count indicators.
     * indicatorsList, each paramList and, for features, the model's featureEnable list must be
     * non-null.
     */
    private fun fetchParamNameFamily(
            indicatorsList: ArrayList<IndicatorEntry>?,
            familyModel: Family?
    ) {
        indicatorsList!!.forEach { inc1 ->
            stringBuilder = StringBuilder()
            val paramList = inc1.paramList
            paramList!!.forEach { paramName ->
                Log.d(TAG + "calculateProductCharc", "calculateProductCharc >>>" + paramName.paramName)
                savePromotionalLog(
                        "PromotionalProductData " + paramName.paramName + " \n"
                )
                paramName.values!!.forEach {
                    when (inc1.indicatorName) {
                        IndicatorType.NETWORK_FEATURS.value -> {
                            // NONE is written again for every value group before matching. The
                            // entry therefore reflects the last group processed: a match in an
                            // earlier group is replaced if the final group matches nothing.
                            promoCalcuModel?.mFamily?.put(
                                    IndicatorType.NETWORK_FEATURS.value,
                                    NONE
                            )
                            it.values.forEach {
                                // Exact string equality between each configured value and each
                                // enabled feature. Each match overwrites the entry with the
                                // current param name.
                                familyModel?.featureEnable!!.forEach { itValue ->
                                    if (itValue == it) {
                                        Log.d(
                                                TAG + "calculateProductCharc",
                                                "AFTER NETWORK_FEATURS>>>" + paramName.paramName
                                        )
                                        promoCalcuModel?.mFamily?.put(
                                                IndicatorType.NETWORK_FEATURS.value,
                                                paramName.paramName
                                        )
                                    }
                                }
                            }
                        }
                        // The count helper returns true on every path that returns, so the builder
                        // text is always stored. It is either NONE for an empty count map or the
                        // matched names, which may be empty.
                        IndicatorType.CONNECTED_DEVICE_COUNT.value -> {
                            if (fetchConnectedDeviceCount(
                                            it.values,
                                            familyModel?.connectedDevice,
                                            it.type,
                                            paramName
                                    )
                            ) {
                                promoCalcuModel?.mFamily?.put(
                                        IndicatorType.CONNECTED_DEVICE_COUNT.value,
                                        stringBuilder.toString()
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills promoCalcuModel.mTechnical for the technical indicators. It uses the same helpers as
     * the other groups, but applies a NONE fallback only to speed and mobile info.
     */
    private fun fetchParamNameTechnical(
            indicatorsList: ArrayList<IndicatorEntry>?,
            technicalModel: Technical?
    ) {
        indicatorsList!!.forEach { inc1 ->
            stringBuilder = StringBuilder()
            val paramList = inc1.paramList
            paramList!!.forEach { paramName ->
                Log.d(TAG + "calculateProductCharc", "calculateProductCharc >>>" + paramName.paramName)
                savePromotionalLog(
                        "PromotionalProductData " + paramName.paramName + " \n"
                )
                paramName.values!!.forEach {
                    when (inc1.indicatorName) {
                        // Same feature matching as the family group, but with no NONE reset. The
                        // key stays unset when nothing matches.
                        IndicatorType.NETWORK_FEATURS.value -> {
                            it.values.forEach {
                                technicalModel?.featureEnable!!.forEach { itValue ->
                                    if (itValue == it) {
                                        Log.d(
                                                TAG + "calculateProductCharc",
                                                "AFTER NETWORK_FEATURS>>>" + paramName.paramName
                                        )
                                        promoCalcuModel?.mTechnical?.put(
                                                IndicatorType.NETWORK_FEATURS.value,
                                                paramName.paramName
                                        )
                                    }
                                }
                            }
                        }
                        IndicatorType.INSTALLED_DEVICES.value -> {
                            it.values.forEach {
                                // Only the model side is lowercased. The configured value is
                                // compared as it is, so "tv" matches a model value "TV" but "TV"
                                // in config never matches.
                                if (technicalModel?.installedDevice?.lowercase(Locale.ROOT)
                                                .equals(it, false)
                                ) {
                                    Log.d(
                                            TAG + "calculateProductCharc",
                                            "AFTER INSTALLED>>>" + paramName.paramName
                                    )
                                    promoCalcuModel?.mTechnical?.put(
                                            IndicatorType.INSTALLED_DEVICES.value,
                                            paramName.paramName
                                    )
                                }
                            }
                        }
                        // Same device-count matching as the family group, using the technical
                        // model's connectedDevice map and the group's type as the map key to look
                        // for.
                        IndicatorType.CONNECTED_DEVICE_COUNT.value -> {
                            if (fetchConnectedDeviceCount(
                                            it.values,
                                            technicalModel?.connectedDevice,
                                            it.type,
                                            paramName
                                    )
                            ) {
                                Log.d(
                                        TAG + "calculateProductCharc",
                                        "fetchConnectedDeviceCountIndicatorValue " + stringBuilder.toString()
                                )
                                promoCalcuModel?.mTechnical?.put(
                                                IndicatorType.CONNECTED_DEVICE_COUNT.value,
                                                stringBuilder.toString()
                                        )
                            }
                        }
                        // Same speed matching as the affluence group. The fallback stores NONE
                        // when the technical speed is null or nothing matched yet.
                        IndicatorType.NETWORK_SPEED.value -> {
                            if (fetchNetworkSpeedIndicatorValue(
                                            it.values,
                                            technicalModel?.networkSpeed,
                                            it.type,
                                            paramName
                                    )
                            ) {
                                promoCalcuModel?.mTechnical?.put(
                                        IndicatorType.NETWORK_SPEED.value,
                                        stringBuilder.toString()
                                )
                            }
                            if (promoCalcuModel?.mTechnical?.get(IndicatorType.NETWORK_SPEED.value)
                                    .isNullOrEmpty()
                            ) {
                                promoCalcuModel?.mTechnical?.put(
                                        IndicatorType.NETWORK_SPEED.value,
                                        NONE
                                )
                            }
                        }
                        IndicatorType.MOBILE_INFO.value -> {
                            // NONE is written first, then replaced by the builder text when the
                            // type is "Android". Because the builder is kept across param names,
                            // an earlier match is written back again on later groups.
                            promoCalcuModel?.mTechnical?.put(
                                    IndicatorType.MOBILE_INFO.value,
                                    NONE
                            )
                            if (fetchMobileInfoIndicatorValue(
                                            it.values,
                                            technicalModel?.mobileVersion,
                                            it.type,
                                            paramName
                                    )
                            ) {
                                promoCalcuModel?.mTechnical?.put(
                                        IndicatorType.MOBILE_INFO.value,
                                        stringBuilder.toString()
                                )

                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Tests one configured connected-device value against the model's connectedDevice string. On a
     * match it appends the param name only while the builder is empty. The return value tells
     * whether the value had an "@" or "-" form, not whether it matched.
     */
    private fun isValueDelimeters(
            it: String,
            connectedDeviceList: String?,
            paramName: ConfigParameter
    ): Boolean {
        Log.d(
                TAG + "calculateProductCharc",
                "Value check" + connectedDeviceList + "???" + it.contains(
                        "@"
                ) + "???" + it.contains("-")
        )
        when {
            // "@" form: the part before the first "@" must occur as a substring of
            // connectedDeviceList. For example "5@x" matches "15" as well as "5". The list must be
            // non-null on this path.
            it.contains("@") -> {
                if (connectedDeviceList?.contains(it.split("@")[0])!!) {
                    if (stringBuilder.isNullOrEmpty()) {
                        stringBuilder?.append(paramName.paramName)
                    }
                }
                // True is returned whether or not the substring test matched, so the caller stores
                // the builder as it stands.
                return true
            }
            it.contains("-") -> {
                Log.d(
                        TAG + "calculateProductCharc",
                        "Value" + it.split("-")[0] + "//" + it.split("-")[1]
                )
                // "-" form: lower and upper bounds are the first two pieces of the split. With no
                // "@" present, a value such as "2-4" gives lower "2" and upper "4".
                val lowerValue = it.split("-")[0]
                val higherValue = it.split("-")[1]
                // The bounds are compared with String.compareTo, character by character and
                // inclusive on both ends. Range "2-4" with a model value of "3" passes, since "3"
                // ≥ "2" and "3" ≤ "4".
                if (connectedDeviceList != null && connectedDeviceList.compareTo(
                                lowerValue
                        ) >= 0
                ) {
                    if (connectedDeviceList.compareTo(higherValue) <= 0) {
                        if (stringBuilder.isNullOrEmpty()) {
                            stringBuilder?.append(paramName.paramName)
                        }
                    }
                }
                return true
            }
            else -> {
                // A plain value with neither delimiter is not tested at all, and the caller stores
                // nothing for it.
                return false
            }
        }
    }

    /**
     * Appends the param name once for every pair of a configured value and a model map value that
     * are equal after trimming. Names are separated by "|", so builder "A" plus a match for "B"
     * gives "A|B". The same name can appear twice if two map values match.
     */
    private fun fetchFingIndicatorValue(
            fingDeviceList: ArrayList<String>,
            flingDeviceModel: HashMap<String, String>?,
            paramName: ConfigParameter
    ): Boolean {
        var isNASAvailable = false
        // The model map must be non-null here. A non-empty map makes the method return true even
        // when nothing matched, so callers store the possibly empty builder text and rely on their
        // NONE fallback.
        if (flingDeviceModel!! != null && flingDeviceModel.size > 0) {
            isNASAvailable = true
            fingDeviceList.forEach { itValue ->
                flingDeviceModel.forEach { nasDevice ->
                    Log.d(
                            TAG + "calculateProductCharc",
                            "Value FING Before>>>" + itValue + "///" + nasDevice
                    )

                    // Only the map values are compared; the map keys play no part in the match.
                    if (nasDevice.value.trim() == itValue.trim()) {
                        if (!stringBuilder.isNullOrEmpty()) {
                            stringBuilder?.append("|")
                        }

                        stringBuilder?.append(paramName.paramName)
                    }
                }
            }
        }
        return isNASAvailable
    }

    /**
     * Checks a per-type device count map against configured counts. Only entries whose key equals
     * fetchType (ignoring case) are compared. A name is appended while the builder is empty or
     * already holds NONE. The method returns true on every path that returns.
     */
    private fun fetchConnectedDeviceCount(
            fingDeviceList: ArrayList<String>,
            flingDeviceModel: HashMap<String, Int>?,
            fetchType: String,
            paramName: ConfigParameter
    ): Boolean {
        //True Condition
        if (flingDeviceModel != null && flingDeviceModel.size == 0) {
            // An empty, non-null map replaces whatever the builder holds with NONE, and skips all
            // comparisons.
            stringBuilder?.setLength(0)
            stringBuilder?.append(NONE)
            return true
        } else {
            // A null map reaches this branch and must not occur, because the loop dereferences it
            // with !!.
            fingDeviceList.forEach { itValue ->
                flingDeviceModel!!.forEach { fingDevice ->
                    Log.d(
                            TAG + "calculateProductCharc",
                            "fetchConnectedDeviceCountIndicatorValueValue FING DEVICE>>>" + fingDevice.key + "///" + fetchType
                    )

                    if (fingDevice.key.lowercase(Locale.ROOT) == fetchType.lowercase(Locale.ROOT)) {
                        // "N@+" means more than N. For "2@+" and a map value of 3, 3 > 2 passes
                        // and the name is added.
                        if (itValue.contains("@+")) {
                            val callNumber = itValue.split("@+")[0]
                            // Integer.valueOf throws NumberFormatException if the text before "@+"
                            // is not a whole number.
                            if (fingDevice.value > Integer.valueOf(callNumber)) {
                                // Only add when nothing was collected yet or the collected value is NONE
                                if (stringBuilder.isNullOrEmpty() || stringBuilder!!.contains(NONE)) {
                                    Log.d(
                                            TAG + "calculateProductCharc",
                                            "fetchConnectedDeviceCountIndicatorValueValue FING DEVICE ==AFTER>>>" + fingDevice.value + "///" + callNumber
                                    )
                                    // The separator is added only when the builder already has
                                    // text. With "NONE" present this gives, for example,
                                    // "NONE|P1", and because NONE is still contained, further
                                    // names may follow.
                                    if (!stringBuilder.isNullOrEmpty()) {
                                        stringBuilder?.append("|")
                                    }
                                    stringBuilder?.append(paramName.paramName)
                                }
                            }
                        } else {
                            // Without "@+" the configured value must be a whole number equal to
                            // the map value. For example "3" matches 3 only.
                            if (fingDevice.value == Integer.valueOf(itValue)) {
                                if (stringBuilder.isNullOrEmpty() || stringBuilder!!.contains(NONE)) {
                                    Log.d(
                                            TAG + "calculateProductCharc",
                                            "fetchConnectedDeviceCountIndicatorValueValue FING DEVICE ==AFTER>>>" + fingDevice.value + "///" + itValue
                                    )
                                    if (!stringBuilder.isNullOrEmpty()) {
                                        stringBuilder?.append("|")
                                    }
                                    stringBuilder?.append(paramName.paramName)
                                }
                            }
                        }
                    }
                }
            }
            return true
        }
    }

    /**
     * Compares the model speed, truncated at the first dot, with each configured value, and
     * appends the param name while the builder is empty. Returns true exactly when speedModel is
     * non-null, whether or not anything matched.
     */
    private fun fetchNetworkSpeedIndicatorValue(
            fingDeviceList: ArrayList<String>,
            speedModel: String?,
            fetchType: String,
            paramName: ConfigParameter
    ): Boolean {
        var isNASAvailable = false
        if (speedModel != null) {
            isNASAvailable = true
            fingDeviceList.forEach { itValue ->
                var currentSpeedModel = ""
                Log.d(TAG + "calculateProductCharc", "IF Network Speed>>> " + speedModel + "//" + itValue)
                // Only the text before the first dot is kept, so "85.7" is compared as 85. A speed
                // with no dot is used as is.
                currentSpeedModel = if (speedModel.contains(".")) {
                    speedModel.split(".")[0]
                } else {
                    speedModel
                }

                // "N@…" means faster than N. For "50@+" and a speed of "85.7", 85 > 50 passes.
                if (itValue.contains("@")) {
                    Log.d(
                            TAG + "calculateProductCharc",
                            "before IF Network Speed>>> " + Integer.valueOf(currentSpeedModel) + "//" + Integer.valueOf(
                                    itValue.split("@")[0]
                            )
                    )
                    // Both sides go through Integer.valueOf, which throws NumberFormatException
                    // for non-numeric text on either side.
                    if (Integer.valueOf(currentSpeedModel) > Integer.valueOf(itValue.split("@")[0])) {
                        if (stringBuilder.isNullOrEmpty()) {
                            stringBuilder?.append(paramName.paramName)
                        }
                    }
                } else {
                    // A value without "@" must equal the truncated speed exactly. For example
                    // "100" matches a speed of "100.2".
                    if (Integer.valueOf(currentSpeedModel) == Integer.valueOf(itValue)) {
                        if (stringBuilder.isNullOrEmpty()) {
                            stringBuilder?.append(paramName.paramName)
                        }
                    }
                }
            }
        }
        return isNASAvailable
    }

    /**
     * Compares the model's mobile version, truncated at the first dot, with each configured value.
     * It does so only when fetchType is exactly ANDROID, and appends the param name while the
     * builder is empty. Returns true only for that type.
     */
    private fun fetchMobileInfoIndicatorValue(
            fingDeviceList: ArrayList<String>,
            fingDeviceStringModel: String?,
            fetchType: String,
            paramName: ConfigParameter
    ): Boolean {
        var isNASAvailable = false
        var currentSpeedModel = fingDeviceStringModel
        if (currentSpeedModel != null) {
            //Get the only push value before the dot(.)
            if (currentSpeedModel.contains(".")) {
                // For example "12.1" becomes "12". A version with no dot is compared whole.
                currentSpeedModel = currentSpeedModel.split(".")[0]
            }
        }
        //Check with Android
        if (fetchType == ANDROID) {
            // On this path the version must be non-null, because it is dereferenced with !! below.
            isNASAvailable = true
            fingDeviceList.forEach { itValue ->
                Log.d(
                        TAG + "calculateProductCharc",
                        "before IF MOBILE_INFO Speed>>> " + currentSpeedModel + "//" + itValue
                )
                // "N@+" sets the threshold to N. Any other form sets it to 0, so any version above
                // 0 passes for such a value.
                val applicationID = if (itValue.contains("@+")) {
                    itValue.split("@+")[0]
                } else {
                    "0"
                }
                // For "10@+" and version "12.1", 12 > 10 passes. The first passing param name
                // stays in the builder, and later ones are ignored.
                if (Integer.valueOf(currentSpeedModel!!) > Integer.valueOf(applicationID)) {
                    if (stringBuilder.isNullOrEmpty()) {
                        stringBuilder?.append(paramName.paramName)
                    }
                }
            }
        }
        return isNASAvailable
    }

    /**
     * Walks the rank table in list order. For each characteristic it rebuilds the indicator flags
     * from the matched maps and, when that characteristic's rule passes, stores the rank as its
     * score. A later passing rank overwrites an earlier score, except in the FAMILY cases guarded
     * below.
     */
    private fun prepareRankCalculation(rankCalculation: ArrayList<RankedCharacteristics>?) {
        // The rank table must be non-null, as must each rank's characteristics list.
        rankCalculation!!.forEach { rank ->
            Log.d(TAG + "PrepareankCaluculation", "PrepareankCaluculation>>> RANKVALUE==" + rank.rank + "\n\n")
            savePromotionalLog(
                    "PromotionalRankData " + rank.rank + " \n"
            )
            rank.characteristics!!.forEach { characteristic ->
                val userTypeCalculation = UserTypeCalculation()
                Log.d(
                        TAG + "PrepareankCaluculation",
                        "PrepareankCaluculation>>> charID==" + characteristic.charId
                )
                savePromotionalLog(
                        "PromotionalRankData " + characteristic.charId + " \n"
                )
                when (characteristic.charId) {
                    SupportCharId.AFFLUENCE.value -> {
                        // getDetails writes into the shared mRankCalculation map. Indicators not
                        // found in mAffluence keep any entry left there by an earlier
                        // characteristic or rank, and getBooleanValue below reads those too.
                        getDetails(promoCalcuModel?.mAffluence, characteristic)
                        // The INSTALLED_DEVICES flag chooses the rule. A mandatory flag (1)
                        // requires all five indicators valid, a non-mandatory one (0) requires any
                        // one, and no entry (-1) stores nothing.
                        val mandatoryCheck =
                                isMandatoryCheck(IndicatorType.INSTALLED_DEVICES.value)
                        if (mandatoryCheck == 1) {
                            if (getBooleanValue(IndicatorType.ISP.value) &&
                                    getBooleanValue(IndicatorType.FING_INFO.value) &&
                                    getBooleanValue(IndicatorType.MOBILE_INFO.value) &&
                                    getBooleanValue(IndicatorType.NETWORK_SPEED.value) &&
                                    getBooleanValue(IndicatorType.INSTALLED_DEVICES.value)
                            ) {
                                userTypeCalculation(characteristic, rank, userTypeCalculation)
                            }
                        } else if (mandatoryCheck == 0) {
                            if (getBooleanValue(IndicatorType.ISP.value) ||
                                    getBooleanValue(IndicatorType.FING_INFO.value) ||
                                    getBooleanValue(IndicatorType.MOBILE_INFO.value) ||
                                    getBooleanValue(IndicatorType.NETWORK_SPEED.value) ||
                                    getBooleanValue(IndicatorType.INSTALLED_DEVICES.value)
                            ) {
                                userTypeCalculation(characteristic, rank, userTypeCalculation)
                            }
                        }
                    }
                    // Same pattern for privacy, with the MARKETING indicator's mandatory flag
                    // choosing between all four indicators valid and any one valid.
                    SupportCharId.PRIVACY.value -> {
                        getDetails(promoCalcuModel?.mPrivacy, characteristic)
                        val mandatoryCheck = isMandatoryCheck(IndicatorType.MARKETING.value)
                        if (mandatoryCheck == 1) {
                            if (getBooleanValue(IndicatorType.FING_NAS.value) &&
                                    getBooleanValue(IndicatorType.EULA.value) &&
                                    getBooleanValue(IndicatorType.MARKETING.value) &&
                                    getBooleanValue(IndicatorType.FING_INFO.value)
                            ) {
                                userTypeCalculation(characteristic, rank, userTypeCalculation)
                            }
                        } else if (mandatoryCheck == 0) {
                            if (getBooleanValue(IndicatorType.FING_NAS.value) ||
                                    getBooleanValue(IndicatorType.EULA.value) ||
                                    getBooleanValue(IndicatorType.MARKETING.value) ||
                                    getBooleanValue(IndicatorType.FING_INFO.value)
                            ) {
                                userTypeCalculation(characteristic, rank, userTypeCalculation)
                            }
                        }
                    }
                    // Family scoring has an extra guard, so that an already stored family score is
                    // not replaced through the connected-count path.
                    SupportCharId.FAMILY.value -> {
                        getDetails(promoCalcuModel?.mFamily, characteristic)
                        // True when a family score is already stored. The mandatory rule then
                        // skips storing, so the first passing rank wins there.
                        val isEmpty =
                                promoCalcuModel?.mUserTypeCalculation?.containsKey(characteristic.charId)
                        val mandatoryCheck = isMandatoryCheck(IndicatorType.NETWORK_FEATURS.value)
                        if (mandatoryCheck == 1) { //1 - True condition
                            if (getBooleanValue(IndicatorType.NETWORK_FEATURS.value) && getBooleanValue(
                                            IndicatorType.CONNECTED_DEVICE_COUNT.value
                                    )
                            ) {
                                if (!isEmpty!!) {
                                    userTypeCalculation(characteristic, rank, userTypeCalculation)
                                }
                            }
                        } else if (mandatoryCheck == 0) { //False
                            // In the non-mandatory rule a valid NETWORK_FEATURS alone stores the
                            // rank, even over an existing score. A valid connected count stores it
                            // only when no score is stored yet.
                            if (getBooleanValue(IndicatorType.NETWORK_FEATURS.value) || (getBooleanValue(
                                            IndicatorType.CONNECTED_DEVICE_COUNT.value
                                    ) && !isEmpty!!)
                            ) {
                                userTypeCalculation(characteristic, rank, userTypeCalculation)
                            }
                        }
                    }
                    // Same all-or-any pattern for technical, gated by the INSTALLED_DEVICES flag.
                    // Because mRankCalculation is shared, that flag may still come from the
                    // affluence pass when mTechnical holds no INSTALLED_DEVICES entry.
                    SupportCharId.TECHNICAL.value -> {
                        getDetails(promoCalcuModel?.mTechnical, characteristic)
                        val mandatoryCheck =
                                isMandatoryCheck(IndicatorType.INSTALLED_DEVICES.value)
                        if (mandatoryCheck == 1) {
                            if (getBooleanValue(IndicatorType.CONNECTED_DEVICE_COUNT.value) &&
                                    getBooleanValue(IndicatorType.NETWORK_FEATURS.value) &&
                                    getBooleanValue(IndicatorType.MOBILE_INFO.value) &&
                                    getBooleanValue(IndicatorType.NETWORK_SPEED.value) &&
                                    getBooleanValue(IndicatorType.INSTALLED_DEVICES.value)
                            ) {
                                userTypeCalculation(characteristic, rank, userTypeCalculation)
                            }
                        } else if (mandatoryCheck == 0) {
                            if (getBooleanValue(IndicatorType.CONNECTED_DEVICE_COUNT.value) ||
                                    getBooleanValue(IndicatorType.NETWORK_FEATURS.value) ||
                                    getBooleanValue(IndicatorType.MOBILE_INFO.value) ||
                                    getBooleanValue(IndicatorType.NETWORK_SPEED.value) ||
                                    getBooleanValue(IndicatorType.INSTALLED_DEVICES.value)
                            ) {
                                userTypeCalculation(characteristic, rank, userTypeCalculation)
                            }
                        }
                    }
                    // SERVICE needs no matching and always stores the fixed score 5, whatever the
                    // rank number.
                    SupportCharId.SERVICE.value -> {
                        userTypeCalculation.charid = characteristic.charId
                        userTypeCalculation.score = USER_TYPE_VALUE//Static value pass
                        promoCalcuModel?.mUserTypeCalculation?.put(
                                characteristic.charId,
                                userTypeCalculation
                        )
                    }
                }
            }
        }
    }

    /**
     * Looks up an indicator's validity in mRankCalculation. A missing entry reads as false, and a
     * present entry must carry a non-null isValid.
     */
    private fun getBooleanValue(indicatorName: String): Boolean {
        var isBoolean: Boolean?

        isBoolean =
                if (promoCalcuModel?.mRankCalculation?.get(indicatorName) != null) {
                    promoCalcuModel?.mRankCalculation?.get(indicatorName)!!?.isValid
                } else {
                    return false
                }
        return isBoolean!!
    }

    /**
     * Turns an indicator's isMandatory flag into a three-way code: 1 for mandatory, 0 for not
     * mandatory, and -1 when the indicator has no entry. Callers store no score for -1.
     */
    private fun isMandatoryCheck(indicatorName: String): Int {
        val isMandatoryCheck: Boolean?
        isMandatoryCheck =
                if (promoCalcuModel?.mRankCalculation?.get(indicatorName) != null) {
                    promoCalcuModel?.mRankCalculation?.get(indicatorName)!!?.isMandatory
                } else {
                    return -1
                }
        return if (isMandatoryCheck!!) {
            1
        } else {
            0
        }
    }

    /**
     * Records that a characteristic passed at this rank by setting its charid and score to
     * rank.rank. It is stored in mUserTypeCalculation under that charId, replacing any earlier
     * score for it.
     */
    private fun userTypeCalculation(
            characteristic: CharIndicators,
            rank: RankedCharacteristics,
            userTypeCalculation: UserTypeCalculation
    ) {
        userTypeCalculation.charid = characteristic.charId
        userTypeCalculation.score = rank.rank
        Log.d(TAG + "PrepareankCaluculation", "FINAL Calculation >>>TRUE" + characteristic.charId + "===" + rank.rank)
        savePromotionalLog(
                "PromotionalRankData " + characteristic.charId + " === " + rank.rank + " \n"
        )
        promoCalcuModel?.mUserTypeCalculation?.put(characteristic.charId, userTypeCalculation)
    }

    /**
     * For every matched indicator in keyModel that the characteristic also lists, it computes
     * whether the matched value fits the indicator's param names. The result and the indicator's
     * mandatory flag are stored in mRankCalculation under the indicator name. keyModel and the
     * indicators list must be non-null.
     */
    private fun getDetails(
            keyModel: HashMap<String, String>?,
            characteristic: CharIndicators
    ) {
        keyModel!!.forEach { appName ->
            characteristic.indicators!!.forEach { indicatorDetailModal ->
                rankCalculation = RankIndicatorCalculation()
                // Only indicator names that exist both in the config list and as a key of the
                // matched map produce an entry.
                if (indicatorDetailModal.indicatorName == appName.key) {
                    Log.d(
                            TAG + "PrepareankCaluculation",
                            "PrepareankCaluculation>>> PPT-Indname==" + indicatorDetailModal.indicatorName + "/// PPT-param" + indicatorDetailModal.paramNames + "/// Fetched key==" + appName.key + "/// fetched value" + appName.value
                    )
                    savePromotionalLog(
                            "PromotionalRankData PPT-Indicator name = " + indicatorDetailModal.indicatorName + " PPT-param= " + indicatorDetailModal.paramNames + " Calcu key= " + appName.key + " Calc value= " + appName.value + " \n"
                    )
                    when {
                        // Valid when any param name, or any "|"-separated part of one, equals the
                        // matched value exactly.
                        indicatorDetailModal.indicatorName == IndicatorType.ISP.value -> {
                            addRankCalculationIndicator(
                                    rankCalculation!!,
                                    validateRankCalculation(
                                            indicatorDetailModal.paramNames!!,
                                            appName.value
                                    ),
                                    indicatorDetailModal,
                                    IndicatorType.ISP.value
                            )
                        }
                        // Unlike the other indicators, mobile info needs a param name equal to the
                        // whole value, with no "|" splitting.
                        indicatorDetailModal.indicatorName == IndicatorType.MOBILE_INFO.value -> {
                            var isMobileVersion = false
                            indicatorDetailModal.paramNames!!.forEach {
                                if (it == appName.value) {
                                    isMobileVersion = true
                                }
                            }
                            addRankCalculationIndicator(
                                    rankCalculation!!,
                                    isMobileVersion,
                                    indicatorDetailModal,
                                    IndicatorType.MOBILE_INFO.value
                            )
                        }
                        indicatorDetailModal.indicatorName == IndicatorType.INSTALLED_DEVICES.value -> {
                            addRankCalculationIndicator(
                                    rankCalculation!!,
                                    validateRankCalculation(
                                            indicatorDetailModal.paramNames!!,
                                            appName.value
                                    ),
                                    indicatorDetailModal,
                                    IndicatorType.INSTALLED_DEVICES.value
                            )
                        }
                        indicatorDetailModal.indicatorName == IndicatorType.NETWORK_SPEED.value -> {
                            addRankCalculationIndicator(
                                    rankCalculation!!,
                                    validateRankCalculation(
                                            indicatorDetailModal.paramNames!!,
                                            appName.value
                                    ),
                                    indicatorDetailModal,
                                    IndicatorType.NETWORK_SPEED.value
                            )
                        }
                        indicatorDetailModal.indicatorName == IndicatorType.FING_INFO.value -> {
                            var isFingInfo = false
                            // The count is shared across all param names of this indicator
                            var count = 0
                            indicatorDetailModal.paramNames!!.forEach {
                                // Param names containing "|", or lacking "@", are skipped and do
                                // not change the count.
                                if (!it.contains("|") && it.contains("@")) {
                                    // The last character is the required number of matching
                                    // entries. Integer.valueOf throws if it is not a digit.
                                    val ppvtSplit =
                                            it.substring(it.length - 1, it.length)

                                    // The key is the single character three places from the end.
                                    // For "xA@2" the key is "A" and the required count is 2, so
                                    // names need at least three characters.
                                    val key = it.substring(it.length - 3, it.length - 2)
                                    // The matched value is split on "|" and every part containing
                                    // the key adds one. For "A1|A2|B" and key "A" the count
                                    // reaches 2.
                                    appName.value.split("|").forEach { app ->
                                        if (app.contains(key)) {
                                            count++
                                        }
                                    }
                                    // Because the count runs on across names, a following "yB@1"
                                    // sees 2 plus its own hits. Any one name whose comparison is
                                    // equal marks the indicator valid.
                                    if (count == Integer.valueOf(ppvtSplit)) {
                                        isFingInfo = true
                                    }
                                }
                            }
                            addRankCalculationIndicator(
                                    rankCalculation!!,
                                    isFingInfo,
                                    indicatorDetailModal,
                                    IndicatorType.FING_INFO.value
                            )
                        }
                        indicatorDetailModal.indicatorName == IndicatorType.CONNECTED_DEV_COUNT.value -> {
                            var validateConnectedCalculation =
                                    validateRankCalculation(
                                            indicatorDetailModal.paramNames!!,
                                            appName.value
                                    )
                            // An indicator configured with no param names passes when nothing
                            // matched for it, shown by the stored value NONE.
                            if (indicatorDetailModal.paramNames!!.size == 0 && appName.value == NONE) {
                                validateConnectedCalculation = true
                            }
                            addRankCalculationIndicator(
                                    rankCalculation!!,
                                    validateConnectedCalculation,
                                    indicatorDetailModal,
                                    IndicatorType.CONNECTED_DEV_COUNT.value
                            )
                        }

                        indicatorDetailModal.indicatorName == IndicatorType.EULA.value -> {
                            addRankCalculationIndicator(
                                    rankCalculation!!,
                                    validateRankCalculation(
                                            indicatorDetailModal.paramNames!!,
                                            appName.value
                                    ),
                                    indicatorDetailModal,
                                    IndicatorType.EULA.value
                            )

                        }
                        indicatorDetailModal.indicatorName == IndicatorType.MARKETING.value -> {
                            addRankCalculationIndicator(
                                    rankCalculation!!,
                                    validateRankCalculation(
                                            indicatorDetailModal.paramNames!!,
                                            appName.value
                                    ),
                                    indicatorDetailModal,
                                    IndicatorType.MARKETING.value
                            )
                        }
                        indicatorDetailModal.indicatorName == IndicatorType.CONNECTED_DEVICE_COUNT.value -> {
                            var isConnectedCalculation =
                                    validateRankCalculation(
                                            indicatorDetailModal.paramNames!!,
                                            appName.value
                                    )
                            if (indicatorDetailModal.paramNames!!.size == 0 && appName.value == NONE) {
                                isConnectedCalculation = true
                            }
                            addRankCalculationIndicator(
                                    rankCalculation!!,
                                    isConnectedCalculation,
                                    indicatorDetailModal,
                                    IndicatorType.CONNECTED_DEVICE_COUNT.value
                            )
                        }
                        indicatorDetailModal.indicatorName == IndicatorType.FING_NAS.value -> {
                            addRankCalculationIndicator(
                                    rankCalculation!!,
                                    validateRankCalculation(
                                            indicatorDetailModal.paramNames!!,
                                            appName.value
                                    ),
                                    indicatorDetailModal,
                                    IndicatorType.FING_NAS.value
                            )
                        }
                        // Feature names may be joined by "&" or "|". Either way, any single part
                        // equal to the matched value is enough, and the empty-list NONE case also
                        // passes.
                        indicatorDetailModal.indicatorName == IndicatorType.NETWORK_FEATURS.value -> {
                            var validateFingRankCalculation =
                                    validateFingRankCalculation(
                                            indicatorDetailModal.paramNames!!,
                                            appName.value
                                    )
                            if (indicatorDetailModal.paramNames!!.size == 0 && appName.value == NONE) {
                                validateFingRankCalculation = true
                            }
                            addRankCalculationIndicator(
                                    rankCalculation!!,
                                    validateFingRankCalculation,
                                    indicatorDetailModal,
                                    IndicatorType.NETWORK_FEATURS.value
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when any name equals value, or when a name containing "|" has a part equal to
     * value. For ["low|mid", "high"] and value "mid" the result is true. value itself is not
     * split.
     */
    private fun validateRankCalculation(
            names: ArrayList<String>,
            value: String?
    ): Boolean {
        var isFingInfo = false
        names.forEach { nameValues ->
            if (nameValues.contains("|")) {
                nameValues.split("|").forEach {
                    if (it == value) {
                        isFingInfo = true
                    }
                }
            } else if (nameValues == value) {
                isFingInfo = true
            }
        }

        return isFingInfo
    }

    /**
     * Same test as validateRankCalculation, but a name is split on "&" first and otherwise on "|".
     * An "&"-joined name therefore passes when just one of its parts equals the value.
     */
    private fun validateFingRankCalculation(
            names: ArrayList<String>,
            value: String
    ): Boolean {
        var isFingInfo = false
        names.forEach { nameValues ->
            if (nameValues.contains("&")) {
                nameValues.split("&").forEach {
                    if (it == value) {
                        isFingInfo = true
                    }
                }
            } else if (nameValues.contains("|")) {
                nameValues.split("|").forEach {
                    if (it == value) {
                        isFingInfo = true
                    }
                }
            } else if (nameValues == value) {
                isFingInfo = true
            }
        }

        return isFingInfo
    }

    /**
     * Writes the validity and the config's mandatory flag into the given object and stores it
     * under indicatorName, replacing any earlier entry for that name. The config's isMandatory
     * must be non-null.
     */
    private fun addRankCalculationIndicator(
            rankCalculation: RankIndicatorCalculation,
            isFingInfo: Boolean,
            indicatorDetailModal: IndicatorDetailModel,
            indicatorName: String
    ) {
        rankCalculation.isValid = isFingInfo
        rankCalculation.isMandatory = indicatorDetailModal.isMandatory!!
        promoCalcuModel?.mRankCalculation?.put(indicatorName, rankCalculation)
    }

    /**
     * For each user type in each AlgoModel, counts how many of its score rules pass against the
     * stored characteristic scores. It broadcasts the type when exactly five pass, and after each
     * AlgoModel it broadcasts the default type. Several events can therefore be posted in one run.
     */
    private fun prepareUserIdentification(usertypeIdentification: ArrayList<AlgoModel>?) {
        // Reassigned in every branch before use, so a value from a previous characteristic is
        // never tested.
        var userTypeCalculation: UserTypeCalculation? = null
        usertypeIdentification!!.forEach { algo ->
            algo.algos!!.forEach { userAlgo ->
                Log.d(TAG + "prepareUserIdentification", "prepareUserIdentification UserAlgo " + userAlgo.userType)
                savePromotionalLog(
                        "PromotionalUserData " + userAlgo.userType + " \n"
                )
                // Restarts at zero for each user type. Each passing rule adds one, and
                // characteristics without a stored score add nothing.
                var count = 0
                userAlgo.characteristics!!.forEach { characteristic ->
                    Log.d(
                            TAG + "prepareUserIdentification",
                            "prepareUserIdentificationFINAL Calculation " + characteristic.charId
                    )

                    // All five branches do the same thing for their own id. They look up the
                    // stored score, and a charId with no branch is ignored.
                    when (characteristic.charId) {
                        SupportCharId.AFFLUENCE.value -> {
                            userTypeCalculation =
                                    promoCalcuModel?.mUserTypeCalculation?.get(SupportCharId.AFFLUENCE.value)

                            // Scores are stored under their own charid, so this check holds
                            // whenever a score exists for the characteristic.
                            if (userTypeCalculation != null && characteristic.charId == userTypeCalculation!!.charid) {
                                Log.d(
                                        TAG + "prepareUserIdentification",
                                        "prepareUserIdentificationFINAL USERPROMO " + characteristic.score + "// user = " + userTypeCalculation!!.score
                                )
                                savePromotionalLog(
                                        "PromotionalUserData ALgo Score = " + characteristic.score + " UserPromo = " + userTypeCalculation!!.score + "\n"
                                )
                                count = characteristicsScoreUserType(characteristic,
                                        userTypeCalculation!!,
                                        count,
                                        userAlgo
                                )
                                Log.d(TAG + "prepareUserIdentification", "COUNT=" + count.toString())
                            }
                        }
                        SupportCharId.PRIVACY.value -> {
                            userTypeCalculation =
                                    promoCalcuModel?.mUserTypeCalculation?.get(SupportCharId.PRIVACY.value)
                            if (userTypeCalculation != null && characteristic.charId == userTypeCalculation!!.charid) {
                                Log.d(
                                        TAG + "prepareUserIdentification",
                                        "prepareUserIdentificationFINAL USERPROMO " + characteristic.score + "// user = " + userTypeCalculation!!.score
                                )
                                savePromotionalLog(
                                        "PromotionalUserData Algo Score = " + characteristic.score + " UserPromo = " + userTypeCalculation!!.score + "\n"
                                )
                                count =
                                        characteristicsScoreUserType(
                                                characteristic,
                                                userTypeCalculation!!,
                                                count,
                                                userAlgo
                                        )
                                Log.d(TAG + "prepareUserIdentification", "COUNT=" + count.toString())
                            }
                        }
                        SupportCharId.FAMILY.value -> {
                            userTypeCalculation =
                                    promoCalcuModel?.mUserTypeCalculation?.get(SupportCharId.FAMILY.value)
                            if (userTypeCalculation != null && characteristic.charId == userTypeCalculation!!.charid) {
                                Log.d(
                                        TAG + "prepareUserIdentification",
                                        "prepareUserIdentificationFINAL USERPROMO " + characteristic.score + "// user = " + userTypeCalculation!!.score
                                )
                                savePromotionalLog(
                                        "PromotionalUserData Algo Score = " + characteristic.score + " UserPromo = " + userTypeCalculation!!.score + "\n"
                                )
                                count =
                                        characteristicsScoreUserType(
                                                characteristic,
                                                userTypeCalculation!!,
                                                count,
                                                userAlgo
                                        )
                                Log.d("prepareUserIdentification", "COUNT=" + count.toString())
                            }
                        }
                        SupportCharId.TECHNICAL.value -> {
                            userTypeCalculation =
                                    promoCalcuModel?.mUserTypeCalculation?.get(SupportCharId.TECHNICAL.value)
                            if (userTypeCalculation != null && characteristic.charId == userTypeCalculation!!.charid) {
                                Log.d(
                                        TAG + "prepareUserIdentification",
                                        "prepareUserIdentificationFINAL USERPROMO " + characteristic.score + "// user = " + userTypeCalculation!!.score
                                )
                                savePromotionalLog(
                                        "PromotionalUserData Algo Score = " + characteristic.score + " UserPromo = " + userTypeCalculation!!.score + "\n"
                                )
                                count =
                                        characteristicsScoreUserType(
                                                characteristic,
                                                userTypeCalculation!!,
                                                count,
                                                userAlgo
                                        )
                                Log.d("prepareUserIdentification", "COUNT=" + count.toString())
                            }
                        }
                        SupportCharId.SERVICE.value -> {
                            userTypeCalculation =
                                    promoCalcuModel?.mUserTypeCalculation?.get(SupportCharId.SERVICE.value)
                            if (userTypeCalculation != null && characteristic.charId == userTypeCalculation!!.charid) {
                                Log.d(
                                        TAG + "prepareUserIdentification",
                                        "prepareUserIdentificationFINAL USERPROMO " + characteristic.score + "// user = " + userTypeCalculation!!.score
                                )
                                savePromotionalLog(
                                        "PromotionalUserData ALgo Score = " + characteristic.score + " UserPromo = " + userTypeCalculation!!.score + "\n"
                                )
                                count =
                                        characteristicsScoreUserType(
                                                characteristic,
                                                userTypeCalculation!!,
                                                count,
                                                userAlgo
                                        )
                                Log.d("prepareUserIdentification", "COUNT=" + count.toString())
                            }
                        }
                    }
                }
                Log.d(TAG + "prepareUserIdentification", "prepareUserIdentification Count value =" + count.toString())
                // Exactly USER_TYPE_VALUE passes are needed. Four passing rules, or six from
                // repeated characteristic ids, do not trigger the broadcast.
                if (count == USER_TYPE_VALUE) {
                    Log.d(TAG + "prepareUserIdentification", "prepareUserIdentification success UserTYpe ==" + userAlgo.userType)
                    promotionalAlgoBroadcast(userAlgo.userType)
                }
            }
            //Call from the case default Score
            Log.d(TAG + "prepareUserIdentification", "prepareUserIdentificationFINAL Calculation GENERAL")
            // Posted once per AlgoModel after its user types, so subscribers receive the default
            // type even when a specific type was already sent.
            promotionalAlgoBroadcast(USER_TYPE_DEFAULT)
        }
    }

    /**
     * Logs the chosen score and posts it wrapped in a PromotionalPassEvent on the default
     * EventBus, which delivers it to the subscribers registered for that event type.
     */
    private fun promotionalAlgoBroadcast(getScore: Int) {
        savePromotionalLog(
                "PromotionalUserData USer Type Score = " + getScore + "\n"
        )
        EventBus.getDefault().post(PromotionalPassEvent(getScore))
    }

    /**
     * Evaluates one score rule text against a stored characteristic score and returns count + 1 on
     * a pass, or count unchanged otherwise. The stored score must be non-null, and numeric parts
     * are parsed with Integer.valueOf.
     */
    private fun characteristicsScoreUserType(
            characteristic: CharScore,
            userTypeCalculation: UserTypeCalculation,
            count: Int,
            userAlgo: UserCharacteristics
    ): Int {
        Log.d(TAG + "prepareUserIdentification", "characteristicsScoreUserType count=" + count.toString())
        var localCount = count
        // Rules ending in "=" are inclusive comparisons. They need an "@", and the number is the
        // text before it.
        if (characteristic.score.last().toString().contains("=")) {
            if (characteristic.score.contains("@")) {
                val lastValue = characteristic.score.split("@")[0]
                // The character just before "=" picks the direction. For "3@+=" it is "+", so a
                // stored score of 3 or more passes.
                val appVersion =
                        characteristic.score[characteristic.score.length - 2].toString()
                if (appVersion.contains("+")) {
                    if (userTypeCalculation.score!! >= Integer.valueOf(lastValue)) {
                        Log.d(TAG + "prepareUserIdentification", "FINAL Calculation >" + userAlgo.userType)
                        savePromotionalLog(
                                "PromotionalUserData Final Score = " + userAlgo.userType + "\n"
                        )
                        localCount = localCount.inc()
                    } else {
                        return localCount
                    }
                } else {
                    // Any other character before "=" means at most. For "3@-=" a stored score of 4
                    // fails and 3 passes.
                    if (userTypeCalculation.score!! <= Integer.valueOf(lastValue)) {
                        Log.d(TAG + "prepareUserIdentification", "FINAL Calculation <" + userAlgo.userType)
                        savePromotionalLog(
                                "PromotionalUserData Final Score = " + userAlgo.userType + "\n"
                        )
                        localCount = localCount.inc()
                    } else {
                        return localCount
                    }
                }
            } else {
                return localCount
            }
        } else {
            // Strict greater-than rule. For "3@+" a stored score of 4 passes and 3 does not.
            // Without "@" the rule never passes.
            if (characteristic.score.last().toString().contains("+")) {
                if (characteristic.score.contains("@")) {
                    val lastValue = characteristic.score.split("@")[0]
                    if (userTypeCalculation.score!! > Integer.valueOf(lastValue)) {
                        Log.d(TAG + "prepareUserIdentification", "FINAL Calculation >" + userAlgo.userType)
                        savePromotionalLog(
                                "PromotionalUserData Final Score = " + userAlgo.userType + "\n"
                        )
                        localCount = localCount.inc()
                    } else {
                        return localCount
                    }
                } else {
                    return localCount
                }
            } else if (characteristic.score.last().toString().contains("-")) {
                if (characteristic.score.contains("@")) {
                    val lastValue = characteristic.score.split("@")[0]
                    if (userTypeCalculation.score!! < Integer.valueOf(lastValue)) {
                        Log.d(TAG + "prepareUserIdentification", "FINAL Calculation >" + userAlgo.userType)
                        savePromotionalLog(
                                "PromotionalUserData Final Score = " + userAlgo.userType + "\n"
                        )
                        localCount = localCount.inc()
                    } else {
                        return localCount
                    }
                } else {
                    return localCount
                }
            } else {
                // A rule without a trailing operator must be a plain whole number equal to the
                // stored score. For example "2" passes only for 2.
                if (Integer.valueOf(characteristic.score) == userTypeCalculation.score!!) {
                    Log.d(
                            TagUtil.shortFrom(this),
                            "prepareUserIdentificationFINAL Calculation =" + userAlgo.userType
                    )
                    savePromotionalLog(
                            "PromotionalUserData Final Score = " + userAlgo.userType + "\n"
                    )
                    localCount = localCount.inc()
                } else {
                    return localCount
                }
            }
        }
        return localCount
    }

    //promotional pass save Log
    private fun savePromotionalLog(msg: String) {
        // Writes through the shared saveLog utility with this class's short tag and the
        // "PromotionalAlgoData" category, so all entries of a run can be read together.
        ArrisLog.saveLog(
                TagUtil.shortFrom(this),
                "PromotionalAlgoData", msg
        )
    }

    /**
     * Indicator keys. They are matched against the config's indicatorName values and used as keys
     * in the matched-name maps and in mRankCalculation. The comparison is case-sensitive, so "ISP"
     * must appear in that case.
     */
    enum class IndicatorType(val value: String) {
        INSTALLED_DEVICES("install_devices"),
        /**
         * Affluence uses this key for its string-range device count, while family and technical
         * use CONNECTED_DEVICE_COUNT. The two keys are kept apart in the maps.
         */
        CONNECTED_DEV_COUNT("connected_dev_count"),
        FING_INFO("fing_info"),
        NETWORK_SPEED("network_speed"),
        ISP("ISP"),
        MOBILE_INFO("mobile_info"),
        FING_NAS("fing_nas"),
        EULA("eula"),
        MARKETING("marketing"),
        NETWORK_FEATURS("network_features"),
        /**
         * The key for the per-type count map handled by fetchConnectedDeviceCount.
         */
        CONNECTED_DEVICE_COUNT("connected_dev_count_type"),
    }

    /**
     * Numeric characteristic ids. They are compared with charId in the product, rank and user-type
     * tables, and they are the keys of mUserTypeCalculation.
     */
    enum class SupportCharId(val value: Int) {
        AFFLUENCE(1),
        PRIVACY(2),
        FAMILY(3),
        TECHNICAL(4),
        SERVICE(5),
    }

}
