/*
 * A Gson model of the radio settings JSON. It holds a list of models, each with a name and a list
 * of frequency bands. Each band carries mode, side band and power option lists, plus a bandwidth
 * object that splits DfsState entries into DFS-enabled and DFS-disabled lists; each entry pairs a
 * bandwidth with its channel values. Every class writes its own equals, hashCode and toString over
 * all of its JSON fields, so two trees parsed from the same JSON compare equal level by level.
 */
package com.android.cloudmodule.networksettings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The network settings model names this class AdvancedRadioSettingsModelResponse.
 */
typealias AdvancedRadioSettingsModelResponse = AdvancedRadioSettingsResponse

/**
 * DMK Model for api [/appconfig/platform/RadioNetworkUpdated.json]
 *
 * This is used to generate Frequency, Bandwidth, DF State, Channel, Power list
 */
class AdvancedRadioSettingsResponse {

    /**
     * This stays null when the JSON has no model key, because Gson leaves absent fields at their
     * initial value.
     */
    @SerializedName("model")
    @Expose
    var model: List<Model>? = null


    /**
     * Kotlin's nullable hashCode gives 0 for a null list, so a response with no models hashes to 0
     * and does not throw.
     */
    override fun hashCode(): Int = model.hashCode()
    override fun toString(): String = "AdvancedRadioSettingsModelResponse(model=$model)"

    /**
     * Lists compare element by element using each Model's equals, so this result depends on the
     * nested overrides below.
     */
    override operator fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is AdvancedRadioSettingsResponse -> model == other.model
        else -> false
    }

    class Model {
        @SerializedName("model_name")
        @Expose
        var modelName: String? = null

        /**
         * This is read from the JSON key values, not from a key that matches the property name.
         */
        @SerializedName("values")
        @Expose
        var frequencyValues: List<FrequencyBand>? = null

        /**
         * The fields are combined with the usual 31 multiplier; with both fields null the result
         * is 31 * 0 + 0 = 0. The fields are vars, so the hash changes when they are reassigned,
         * and an instance must not be changed while it is a key in a hash-based collection.
         */
        override fun hashCode(): Int {
            var result = modelName.hashCode()
            result = 31 * result + frequencyValues.hashCode()
            return result
        }

        override fun toString(): String = "Model(modelName=$modelName, frequencyValues=$frequencyValues)"

        override operator fun equals(other: Any?): Boolean = when {
            this === other -> true
            other is Model -> modelName == other.modelName && frequencyValues == other.frequencyValues
            else -> false
        }

        class FrequencyBand {

            @SerializedName("band")
            @Expose
            var band: String? = null

            @SerializedName("mode")
            @Expose
            var mode: List<String>? = null


            @SerializedName("bandwidth")
            @Expose
            var bandwidth: Bandwidth? = null

            @SerializedName("side_band")
            @Expose
            var sideBand: List<String>? = null

            @SerializedName("power")
            @Expose
            var power: List<String>? = null

            /**
             * The five fields are folded in declaration order, the same fields that equals checks,
             * so equal bands get equal hashes.
             */
            override fun hashCode(): Int {
                var result = band.hashCode()
                result = 31 * result + mode.hashCode()
                result = 31 * result + bandwidth.hashCode()
                result = 31 * result + sideBand.hashCode()
                result = 31 * result + power.hashCode()
                return result
            }

            override fun toString(): String = "FrequencyBand(band=$band, mode=$mode, bandwidth=$bandwidth, sideBand=$sideBand, power=$power)"

            override operator fun equals(other: Any?): Boolean = when {
                this === other -> true
                other is FrequencyBand -> band == other.band && mode == other.mode && bandwidth == other.bandwidth &&
                        sideBand == other.sideBand && power == other.power
                else -> false
            }

            class Bandwidth {
                @SerializedName("dfs_enable")
                @Expose
                var dfsEnable: List<DfsState>? = null

                @SerializedName("dfs_disable")
                @Expose
                var dfsDisable: List<DfsState>? = null

                override fun hashCode(): Int {
                    var result = dfsEnable.hashCode()
                    result = 31 * result + dfsDisable.hashCode()
                    return result
                }

                /**
                 * The log labels dFSEnable and dFSDisable differ from the property names.
                 */
                override fun toString(): String = "Bandwidth(dFSEnable=$dfsEnable, dFSDisable=$dfsDisable)"

                override operator fun equals(other: Any?): Boolean = when {
                    this === other -> true
                    other is Bandwidth -> dfsEnable == other.dfsEnable && dfsDisable == other.dfsDisable
                    else -> false
                }

                class DfsState {
                    @SerializedName("bandwidth")
                    @Expose
                    var bandwidth: String? = null

                    @SerializedName("channel_value")
                    @Expose
                    var channelValue: List<String>? = null

                    /**
                     * For example, bandwidth "20" hashes to 50 * 31 + 48 = 1598, and a null
                     * channelValue adds 0, giving 31 * 1598 = 49538.
                     */
                    override fun hashCode(): Int {
                        var result = bandwidth.hashCode()
                        result = 31 * result + channelValue.hashCode()
                        return result
                    }

                    override fun toString(): String = "DFSState(bandwidth=$bandwidth, channelValue=$channelValue)"

                    override operator fun equals(other: Any?): Boolean = when {
                        this === other -> true
                        other is DfsState -> bandwidth == other.bandwidth && channelValue == other.channelValue
                        else -> false
                    }
                }
            }
        }
    }
}
