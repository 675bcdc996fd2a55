/*
 * Mutable result record holding a WiFiConnectionType, an untyped response payload, and progress
 * and error fields. The Int fields start at -1, and the payload and string field start empty.
 */
package com.android.dmkmodule.models.woba

import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory

class ResponseModel
{
    var  requestType           : WiFiConnectionFactory.WiFiConnectionType?   =null
    var  response              : Any                    ="";
    var  progress              = -1
    var  wifiConnectionError   = -1
    var  wifiAPIConnectionError     =""
}
