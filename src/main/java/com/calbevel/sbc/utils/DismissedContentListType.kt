/*
 * Gson type token describing an ArrayList of DashboardAd for deserialization.
 */
package com.calbevel.sbc.utils

import com.android.cloudmodule.appconfig.DashboardAd
import com.google.gson.reflect.TypeToken

class DismissedContentListType : TypeToken<ArrayList<DashboardAd>>()
