/*
 * Captures the ArrayList<DashboardAd?> type so Gson can deserialize such lists.
 */
package com.calbevel.sbc.mvp.presenter.dashboard

import com.android.cloudmodule.appconfig.DashboardAd
import com.google.gson.reflect.TypeToken

internal class DismissedContentListType : TypeToken<ArrayList<DashboardAd?>?>()
