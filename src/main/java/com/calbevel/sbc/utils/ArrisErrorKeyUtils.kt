/*
 * Turns a troubleshooting error key into a small HTML fragment made of a fixed CSS style block
 * followed by localized text taken from the app's string resources. The only function, reached
 * through the companion object, compares the key against a fixed list of string literals, fetches
 * the matching resource through the given Context, and appends that text after the style block.
 * The branches map each key to the string resource with the same identifier. Keys that match no
 * branch, null included, leave the text empty, so callers still get the style block alone. No
 * state is kept between calls, and nothing is cached: each call reads the resource again, so the
 * text follows the Context's current locale and configuration.
 */
package com.calbevel.sbc.utils

import android.content.Context
import com.calbevel.sbc.R

/**
 * Holds no instance fields and no constructor logic; all behaviour lives in the companion object,
 * so creating an instance gives nothing that a direct call through the class name does not already
 * give.
 */
class ArrisErrorKeyUtils {

    /**
     * Companion members are called as ArrisErrorKeyUtils.getTroubleShootMessage(context, key)
     * without creating an instance. The companion has no fields, so calls from different threads
     * or screens share no mutable data.
     */
    companion object {

        /**
         * Builds the result in two steps: the when block picks at most one resource text for the
         * key, then the style block and that text are joined. Matching uses String equality, so it
         * is exact and case-sensitive: "TS_No_Internet" selects R.string.TS_No_Internet, but
         * "ts_no_internet" or "TS_No_Internet " with a trailing space selects nothing and gives
         * only the style block. The Context decides which localized variant of the text is
         * returned. The result is never null and always starts with the style block.
         */
        fun getTroubleShootMessage(context: Context, errorKey: String?): String {

            // Starts as an empty string, not null, so an unmatched key gives no text. Every branch
            // assigns the result of getString, which returns a non-null String. After the when
            // block the value is therefore either "" or resource text, and is never null even
            // though the type allows null.
            var message: String? = ""

            // This when has no else branch, so an unknown key changes nothing and raises no error.
            // A null errorKey equals none of the literals and takes the same path. Branches are
            // tried from top to bottom and the first equal literal wins. Some branches call
            // context.getString and others call context.resources.getString; for these calls both
            // forms read the same resource table and return the same text. Adding a key needs a
            // new branch here and a string resource with the referenced identifier, because a
            // missing R.string entry does not compile.
            when (errorKey) {
                "Add_Another_mAX" -> message = context.resources.getString(
                    R.string.Add_Another_mAX
                )
                "TS_BH_Write_Failure" ->
                    message = context.resources.getString(
                        R.string.TS_BH_Write_Failure
                    )
                "TS_Bluetooth_Autojoin_Failure" ->
                    message = context.resources.getString(
                        R.string.TS_Bluetooth_Autojoin_Failure
                    )
                "TS_Bluetooth_Communication_Failure" ->
                    message = context.resources.getString(
                        R.string.TS_Bluetooth_Communication_Failure
                    )
                "TS_Bluetooth_Connection_Failure" ->
                    message = context.resources.getString(
                        R.string.TS_Bluetooth_Connection_Failure
                    )
                "TS_Bluetooth_Off_On_Mobile" ->
                    message = context.resources.getString(
                        R.string.TS_Bluetooth_Off_On_Mobile
                    )
                "TS_Bluetooth_Pairing_Not_Successful_1" ->
                    message = context.getString(
                        R.string.TS_Bluetooth_Pairing_Not_Successful_1
                    )
                "TS_Bluetooth_Pairing_Not_Successful_2" ->
                    message = context.getString(
                        R.string.TS_Bluetooth_Pairing_Not_Successful_2
                    )
                "TS_Ble_Get_Device_Mode" ->
                    message = context.resources.getString(
                        R.string.TS_Ble_Get_Device_Mode
                    )
                "TS_Account_Creation_AWS_Unreachable" ->
                    message = context.resources.getString(
                        R.string.TS_Account_Creation_AWS_Unreachable
                    )
                "TS_AWS_Maximum_Verification_Attempts" ->
                    message = context.resources.getString(
                        R.string.TS_AWS_Maximum_Verification_Attempts
                    )
                "TS_AWS_Resource_Not_Found_Exception" ->
                    message = context.resources.getString(
                        R.string.TS_AWS_Resource_Not_Found_Exception
                    )
                "TS_AWS_Unreachable" ->
                    message = context.resources.getString(
                        R.string.TS_AWS_Unreachable
                    )
                "TS_BLE_MAX_Search_Failure" ->
                    message = context.resources.getString(
                        R.string.TS_BLE_MAX_Search_Failure
                    )
                "TS_BLE_MAX_Search_Failure_1" ->
                    message = context.getString(
                        R.string.TS_BLE_MAX_Search_Failure_1
                    )
                "TS_Ble_Read_Failure" ->
                    message = context.resources.getString(
                        R.string.TS_Ble_Read_Failure
                    )
                "TS_Bluetooth_Pairing_Not_Successful" ->
                    message = context.resources.getString(
                        R.string.TS_Bluetooth_Pairing_Not_Successful
                    )
                "TS_0000_1800_GOB" ->
                    message = context.getString(R.string.TS_0000_1800_GOB)
                "TS_0015_0000_GOB" ->
                    message = context.getString(R.string.TS_0015_0000_GOB)
                "TS_0003_1003_GOB" ->
                    message = context.getString(R.string.TS_0003_1003_GOB)
                "TS_0006_1502_GOB" ->
                    message = context.getString(R.string.TS_0006_1502_GOB)
                "TS_0002_1401_GOB" ->
                    message = context.getString(R.string.TS_0002_1401_GOB)
                "TS_0002_1503_GOB" ->
                    message = context.getString(R.string.TS_0002_1503_GOB)
                "TS_0002_1608_GOB" ->
                    message = context.getString(R.string.TS_0002_1608_GOB)
                "TS_0001_1604_GOB" ->
                    message = context.getString(R.string.TS_0001_1604_GOB)
                "TS_0002_1002_GOB" ->
                    message = context.getString(R.string.TS_0002_1002_GOB)
                "TS_0000_1603_GOB" ->
                    message = context.getString(R.string.TS_0000_1603_GOB)
                "TS_0000_1601_GOB" ->
                    message = context.getString(R.string.TS_0000_1601_GOB)
                "TS_0001_1500_GOB" ->
                    message = context.getString(R.string.TS_0001_1500_GOB)
                "TS_0000_1600_GOB" ->
                    message = context.getString(R.string.TS_0000_1600_GOB)
                "TS_0000_1608_GOB" ->
                    message = context.getString(R.string.TS_0000_1608_GOB)
                "TS_0000_1609_GOB" ->
                    message = context.getString(R.string.TS_0000_1609_GOB)
                "TS_0000_1610_GOB" ->
                    message = context.getString(R.string.TS_0000_1610_GOB)
                "TS_0000_1612_GOB" ->
                    message = context.getString(R.string.TS_0000_1612_GOB)
                "TS_0000_1613_GOB" ->
                    message = context.getString(R.string.TS_0000_1613_GOB)
                "TS_0000_1614_GOB" ->
                    message = context.getString(R.string.TS_0000_1614_GOB)
                "TS_0002_1700_GOB" ->
                    message = context.getString(R.string.TS_0002_1700_GOB)
                "TS_0003_1701_GOB" ->
                    message = context.getString(R.string.TS_0003_1701_GOB)
                "TS_0000_1515_GOB" ->
                    message = context.getString(R.string.TS_0000_1515_GOB)
                "TS_0000_1516_GOB" ->
                    message = context.getString(R.string.TS_0000_1516_GOB)

                "TS_Oops_Looks_like_there_is_more_than_one_mAX_in_your_devices_list" ->
                    message =
                        context.resources.getString(
                            R.string.TS_Oops_Looks_like_there_is_more_than_one_mAX_in_your_devices_list
                        )
                "TS_Factory_Reset_Required" ->
                    message =
                        context.resources.getString(R.string.TS_Factory_Reset_Required)
                "TS_Firmware_Update_Failure" ->
                    message =
                        context.resources.getString(R.string.TS_Firmware_Update_Failure)
                "TS_Failed_Connect_Satellite" ->
                    message =
                        context.resources.getString(R.string.TS_Failed_Connect_Satellite)
                "TS_Installation_Failure" ->
                    message =
                        context.resources.getString(R.string.TS_Installation_Failure)
                "TS_Failure_Configure_Router" ->
                    message =
                        context.resources.getString(R.string.TS_Failure_Configure_Router)
                "TS_Incomplete_configuration" ->
                    message =
                        context.resources.getString(R.string.TS_Incomplete_configuration)
                "TS_Firmware_Phase_Failure" ->
                    message =
                        context.resources.getString(R.string.TS_Firmware_Phase_Failure)
                "TS_LCA_Re_Login_Failure" ->
                    message =
                        context.resources.getString(R.string.TS_LCA_Re_Login_Failure)
                "TS_Missing_Home_Wifi_SSID_Name" ->
                    message =
                        context.resources.getString(R.string.TS_Missing_Home_Wifi_SSID_Name)
                "TS_Main_Router_Connection_Failure" ->
                    message =
                        context.resources.getString(R.string.TS_Main_Router_Connection_Failure)
                "TS_Main_Router_Connection_Failure_1" ->
                    message =
                        context.getString(R.string.TS_Main_Router_Connection_Failure_1)
                "TS_Mobile_No_Internet_Connection" ->
                    message =
                        context.resources.getString(R.string.TS_Mobile_No_Internet_Connection)
                "TS_No_Internet_On_Router" ->
                    message =
                        context.resources.getString(R.string.TS_No_Internet_On_Router)
                "TS_No_Internet" ->
                    message =
                        context.resources.getString(R.string.TS_No_Internet)
                "TS_No_Internet_On_Router_Extender" ->
                    message =
                        context.resources.getString(R.string.TS_No_Internet_On_Router_Extender)
                "TS_No_Internet_On_Mobile" ->
                    message =
                        context.resources.getString(R.string.TS_No_Internet_On_Mobile)
                "TS_Satellite_Addition_Failure" ->
                    message =
                        context.resources.getString(R.string.TS_Satellite_Addition_Failure)
                "TS_Undetermined_Connection_Between_Satellite_N_Router" ->
                    message =
                        context.resources.getString(R.string.TS_Undetermined_Connection_Between_Satellite_N_Router)
                "TS_Wrong_Wifi_Switching" ->
                    message =
                        context.resources.getString(R.string.TS_Wrong_Wifi_Switching)
                "REV_Checking_New_Firmware" ->
                    message =
                        context.resources.getString(R.string.REV_Checking_New_Firmware)
                "TS_Router_Critical" ->
                    message =
                        context.resources.getString(R.string.TS_Router_Critical)
                "TS_Router_Cofiguration_Failure" ->
                    message =
                        context.resources.getString(R.string.TS_Router_Cofiguration_Failure)
                "TS_Join_By_Setting" ->
                    message =
                        context.resources.getString(R.string.TS_Join_By_Setting)
                "TS_Wifi_State_Disabled" ->
                    message =
                        context.resources.getString(R.string.TS_Wifi_State_Disabled)
                "TS_Wifi_Disabled" ->
                    message =
                        context.resources.getString(R.string.TS_Wifi_Disabled)
                "aws_service_is_not_available" ->
                    message =
                        context.getString(R.string.aws_service_is_not_available)
                "TS_Woba_Pairing_Failure" ->
                    message =
                        context.getString(R.string.TS_Woba_Pairing_Failure)
                "TS_Woba_AWS_Unreachable" ->
                    message =
                        context.getString(R.string.TS_Woba_AWS_Unreachable)
                "TS_Woba_Installation_Failure" ->
                    message =
                        context.getString(R.string.TS_Woba_Installation_Failure)
                "TS_Woba_Device_Config_Incomplete" ->
                    message =
                        context.getString(R.string.TS_Woba_Device_Config_Incomplete)
                "TS_Woba_Router_Critical" ->
                    message =
                        context.getString(R.string.TS_Woba_Router_Critical)
                "TS_Woba_LCA_Re_Login_Failure" ->
                    message =
                        context.getString(R.string.TS_Woba_LCA_Re_Login_Failure)
                "TS_Woba_Router_Cofiguration_Failure" ->
                    message =
                        context.getString(R.string.TS_Woba_Router_Cofiguration_Failure)
                "TS_Woba_Multiple_Device_Found" ->
                    message =
                        context.getString(R.string.TS_Woba_Multiple_Device_Found)
                "TS_Woba_More_Than_One_Device_Found" ->
                    message =
                        context.getString(R.string.TS_Woba_More_Than_One_Device_Found)
                "TS_Woba_Failure_To_Add_Satellite" ->
                    message =
                        context.getString(R.string.TS_Woba_Failure_To_Add_Satellite)
                "TS_Woba_Auth_Code_Not_Received" ->
                    message =
                        context.getString(R.string.TS_Woba_Auth_Code_Not_Received)
                "TS_Woba_Failure_To_Auth_Account" ->
                    message =
                        context.getString(R.string.TS_Woba_Failure_To_Auth_Account)
                "TS_Woba_No_Internet_On_Mobile" ->
                    message =
                        context.getString(R.string.TS_Woba_No_Internet_On_Mobile)
                "TS_Woba_BH_Write_Failure" ->
                    message =
                        context.getString(R.string.TS_Woba_BH_Write_Failure)
                "TS_Woba_Device_Config_Incomplete_Extender" ->
                    message =
                        context.getString(R.string.TS_Woba_Device_Config_Incomplete_Extender)
                "TS_Woba_Turn_Off_Wifi" ->
                    message =
                        context.getString(R.string.TS_Woba_Turn_Off_Wifi)
                "TS_Woba_Join_By_Setting" ->
                    message =
                        context.getString(R.string.TS_Woba_Join_By_Setting)
                "TS_Woba_Wifi_Connection_Error" ->
                    message =
                        context.getString(R.string.TS_Woba_Wifi_Connection_Error)
                "TS_Woba_Wifi_Disabled" ->
                    message =
                        context.getString(R.string.TS_Woba_Wifi_Disabled)
                "TS_Woba_Satellite_Addition_Failure" ->
                    message =
                        context.getString(R.string.TS_Woba_Satellite_Addition_Failure)
                "TS_Woba_Main_Router_Connection_Failure" ->
                    message =
                        context.getString(R.string.TS_Woba_Main_Router_Connection_Failure)
                "TS_Woba_Missing_Home_Wifi_SSID_Name" ->
                    message =
                        context.getString(R.string.TS_Woba_Missing_Home_Wifi_SSID_Name)
                "TS_Woba_Add_Another_mAX" ->
                    message =
                        context.getString(R.string.TS_Woba_Add_Another_mAX)
                "TS_Woba_REV_Checking_New_Firmware" ->
                    message =
                        context.getString(R.string.TS_Woba_REV_Checking_New_Firmware)
                "TS_Woba_Main_Router_Connection_Failure_1" ->
                    message =
                        context.getString(R.string.TS_Woba_Main_Router_Connection_Failure_1)
                "TS_Woba_Wifi_Communication_Failure" ->
                    message =
                        context.getString(R.string.TS_Woba_Wifi_Communication_Failure)
                "TS_Woba_Wifi_Communication_Failure_Extender" ->
                    message =
                        context.getString(R.string.TS_Woba_Wifi_Communication_Failure_Extender)
                "TS_Woba_Wifi_State_Disabled" ->
                    message =
                        context.getString(R.string.TS_Woba_Wifi_State_Disabled)
                "TS_Woba_Wifi_Connection_Failure" ->
                    message =
                        context.getString(R.string.TS_Woba_Wifi_Connection_Failure)
                "TS_Woba_Wifi_Connection_Failure_Extender" ->
                    message =
                        context.getString(R.string.TS_Woba_Wifi_Connection_Failure_Extender)
                "TS_Woba_Wrong_Wifi_Switching" ->
                    message =
                        context.getString(R.string.TS_Woba_Wrong_Wifi_Switching)
                "TS_Woba_Satellite_Not_Added_Successfully" ->
                    message =
                        context.getString(R.string.TS_Woba_Satellite_Not_Added_Successfully)
                "TS_Woba_Wifi_Pairing_Not_Successful" ->
                    message =
                        context.getString(R.string.TS_Woba_Wifi_Pairing_Not_Successful)
                "TS_Woba_No_Internet_On_Router" ->
                    message =
                        context.getString(R.string.TS_Woba_No_Internet_On_Router)
                "TS_Woba_Location_Off_On_Mobile" ->
                    message =
                        context.getString(R.string.TS_Woba_Location_Off_On_Mobile)
                "TS_Woba_Wifi_Search_Failure" ->
                    message =
                        context.getString(R.string.TS_Woba_Wifi_Search_Failure)
                "TS_Woba_Mobile_No_Internet_Connection" ->
                    message =
                        context.getString(R.string.TS_Woba_Mobile_No_Internet_Connection)
                "TS_Woba_Failure_0000_2215" ->
                    message =
                        context.getString(R.string.TS_Woba_Failure_0000_2215)
            }

            // CSS rules for the body element: Poppins font, normal weight, 14pt size, black text
            // and 130% line height. The !important flags on font-family, color and line-height
            // make them override conflicting rules of normal importance for the same properties.
            // The embedded \n breaks only lay out the CSS text and have no effect on rendering.
            // The escaped quotes keep "Poppins" quoted inside the Kotlin string. The block is a
            // bare style element with no html, head or body tags, so whatever displays the result
            // must accept a fragment.
            val root = "<style>body {\n" +
                    "    font-family: \"Poppins\" !important;\n" +
                    "    font-weight: normal;\n" +
                    "    font-size: 14pt;\n" +
                    "    color: black !important;\n" +
                    "    line-height: 130% !important;\n" +
                    "}</style>"

            // The result is assembled in a StringBuilder, with the style block first and the
            // looked-up text second. For the key "TS_No_Internet" the output is the whole style
            // block immediately followed by the text of R.string.TS_No_Internet, with no separator
            // or line break between them.
            val sb = StringBuilder()
            // The style block is appended for every call, including unknown or null keys. Callers
            // therefore cannot use an empty return value to detect an unrecognised key; in that
            // case the result equals this style block exactly.
            sb.append(root)
            // The null check only guards the append. Since message is always "" or resource text
            // at this point, the block always runs; for an unmatched key it appends an empty
            // string and leaves the builder unchanged.
            message?.let {
                // The resource text is appended as stored, without HTML escaping. Tags or entities
                // inside a string resource therefore reach the renderer as markup, and a plain "<"
                // or "&" in the text is read as markup by an HTML renderer. Formatting
                // placeholders are not filled in here, because getString is called without format
                // arguments.
                sb.append(message)
            }
            // Returns the joined fragment. Its shortest form is the style block alone, returned
            // for a null, unknown or differently cased key. Otherwise it is the style block
            // followed by the full localized text of the matched resource.
            return sb.toString()
        }
    }
}
