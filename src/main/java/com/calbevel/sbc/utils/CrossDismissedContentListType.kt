/*
 * Gson type token for deserializing an ArrayList of DashboardAd entries.
 */
package com.calbevel.sbc.utils

import com.android.cloudmodule.appconfig.DashboardAd
import com.google.gson.reflect.TypeToken

class CrossDismissedContentListType : TypeToken<ArrayList<DashboardAd>>()
