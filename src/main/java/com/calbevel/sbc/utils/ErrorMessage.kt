package com.calbevel.sbc.utils

import android.content.Context

/**
 * Holds the context that the authentication model and presenter are given with it.
 */
class ErrorMessage(val context: Context)
