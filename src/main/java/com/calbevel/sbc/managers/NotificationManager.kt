/*
 * Singleton-scoped injectable class that only keeps the injected Application in a private
 * property.
 */
package com.calbevel.sbc.managers

import android.app.Application
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationManager @Inject constructor(private val application: Application)
