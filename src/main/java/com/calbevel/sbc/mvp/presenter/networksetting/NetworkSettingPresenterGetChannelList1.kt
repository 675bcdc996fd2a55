/*
 * Gson type token capturing List<String> for runtime deserialization of channel lists.
 */
package com.calbevel.sbc.mvp.presenter.networksetting

import com.google.gson.reflect.TypeToken

internal class NetworkSettingPresenterGetChannelList1 : TypeToken<List<String>>()
