/*
 * Stateless handler for failed Google API client connections that only writes one fixed debug log
 * entry and ignores the result's details.
 */
package com.calbevel.sbc.ui.activity

import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient

object ConnectionFailureLogger : GoogleApiClient.OnConnectionFailedListener {

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.d("IsFailed", "IsFailed")
    }
}
