package com.calbevel.sbc.utils

import java.util.TimeZone

object ApplicationUtils {
    //To get timezone of router
    var routerTimeZone:TimeZone?=null

    var isNetworkDisconnectionEnable = false
}
