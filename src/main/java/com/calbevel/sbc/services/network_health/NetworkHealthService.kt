/*
 * Base for network-health services that stores API responses in the local database through a
 * DBHelper taken from the application context. It picks the save routine by the runtime type of
 * each response. Instances come from the nested Factory, which is given the concrete service class
 * wanted.
 */
package com.calbevel.sbc.services.network_health

import com.android.dmkmodule.models.response.BackHaulLinkSpeedResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.ResponseMetricsAll
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.model.speedtest.StreamData
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkhealth.NetworkHealthDBOperations
import com.calbevel.sbc.services.BaseService

abstract class NetworkHealthService : BaseService() {

    interface Factory {
        fun <T : NetworkHealthService> create(modelClass: Class<T>): T
    }

    /**
     * Resolved when each service object is constructed, so the application instance must be
     * available by then.
     */
    val dbHelper: DBHelper = DBHelper.getInstance(ArrisApplication.getInstance().applicationContext)

    fun saveApiResponse(response: Any) {
        // Each branch smart-casts the response so the matching saveToDataBase overload is chosen;
        // any other type, such as a String or null-free unrelated object, is ignored without
        // error.
        when (response) {
            is ResponseMetricsAll -> {
                NetworkHealthDBOperations.saveToDataBase(dbHelper, response)
            }
            is BackHaulLinkSpeedResponse -> {
                NetworkHealthDBOperations.saveToDataBase(dbHelper, response)
            }
            is NetWorkMapAllResponse -> {
                NetworkHealthDBOperations.saveToDataBase(dbHelper, response)
            }
            is StreamData -> {
                NetworkHealthDBOperations.saveToDataBase(dbHelper, response)
            }
            else -> {
            }
        }
    }

    /**
     * Delegates to the shared database operations using the same dbHelper as the save calls.
     */
    fun resetAllRecommendationStatus() {
        NetworkHealthDBOperations.resetAllRecommendationStatus(dbHelper)
    }
}
