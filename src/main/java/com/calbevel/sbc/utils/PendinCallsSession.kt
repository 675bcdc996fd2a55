/*
 * Holds process-wide eco and SalesForce customer lists, each with a flag marking its fetch done.
 */
package com.calbevel.sbc.utils

import com.android.cloudmodule.salesforce.SalesForceCustomer

//Pending calls
object PendinCallsSession {

    var listOfEcoData: List<Any> = arrayListOf()
    var isEcoCallDone :Boolean = false
    var listOfSaleforceData: List<SalesForceCustomer> = arrayListOf()
    var isSalesfoceCallDone :Boolean = false

}
