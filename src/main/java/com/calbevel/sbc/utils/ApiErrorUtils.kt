/*
 * Turns a failed Retrofit or raw OkHttp response into an ApiThrowable holding its status message,
 * body text and status code. Both are extension functions inside the companion, so callers need
 * them in scope, such as through an import of ApiErrorUtils.Companion members.
 */
package com.calbevel.sbc.utils

import com.calbevel.sbc.network.error.ApiThrowable
import java.io.IOException
import retrofit2.Response

class ApiErrorUtils {
    companion object {
        fun <T> Response<T>.populateApiThrowableByResponse(): ApiThrowable {
            // Only IOException is caught; a missing or unreadable body leaves errorBody null while
            // message and code are kept.
            val errorBody: String? = try {
                this.errorBody()?.string() // Read(consumed) response errorBody here
            } catch (e: IOException) {
                ArrisLog.d("ApiErrorUtil", "Can not read response errorBody. = $e")
                null
            }
            val message: String = this.message()
            val code: Int = this.code()

            return ApiThrowable(message, errorBody, code)
        }

        // Reads the response body rather than the errorBody
        fun okhttp3.Response.populateApiThrowableByResponse(): ApiThrowable {
            val errorBody: String? = try {
                this.body?.string()
            } catch (e: IOException) {
                ArrisLog.e("ApiErrorUtil", "Can not read response errorBody.", e)
                null
            }
            val message: String = this.message
            val code: Int = this.code

            return ApiThrowable(message, errorBody, code)
        }
    }
}
