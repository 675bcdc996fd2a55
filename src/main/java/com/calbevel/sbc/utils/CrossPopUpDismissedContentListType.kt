/*
 * Gson type token for deserializing an ArrayList of PopupBanner entries.
 */
package com.calbevel.sbc.utils

import com.android.cloudmodule.appconfig.PopupBanner
import com.google.gson.reflect.TypeToken

class CrossPopUpDismissedContentListType : TypeToken<ArrayList<PopupBanner>>()
