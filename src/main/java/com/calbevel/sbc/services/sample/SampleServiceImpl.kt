/*
 * Runs two simulated user fetches, each turning a callback into a suspending call. The composite
 * request starts both at once and waits for both. It wraps the users with the current time and a
 * running counter in a success response, logs it, stores a summary through Hawk, and returns it in
 * a ResponseHolder with no error.
 */
package com.calbevel.sbc.services.sample

import android.util.Log
import com.calbevel.sbc.services.ErrorResponse
import com.calbevel.sbc.services.ResponseHolder
import com.calbevel.sbc.services.SuccessResponse
import com.orhanobut.hawk.Hawk
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

@Singleton
class SampleServiceImpl @Inject constructor() : SampleService() {

    val TAG = "SampleService.kt"
    /**
     * Goes up by one on each composite request and is shared by all callers, since the class is a
     * singleton.
     */
    var counter = 0

    interface Callback {
        fun onSuccess(user: User)
        fun onFailure(exception: Exception)
    }

    override val sampleServiceMessage: String
        get() = "Hey this message is from " + javaClass.simpleName


    //Suspend fun to wrap the async User1 networkRequest
    suspend fun fetchUser1(name: String) = suspendCancellableCoroutine<User> { continuation ->
        fetchUserFromNetwork(name, object : Callback {
            override fun onSuccess(user: User) {
                // Resumes the suspended caller with the fetched user; onFailure instead resumes it
                // by throwing the exception.
                continuation.resume(user)
            }
            override fun onFailure(exception: Exception) {
                continuation.resumeWithException(exception)
            }
        })
    }

    //Suspend fun to wrap the async User2 networkRequest
    suspend fun fetchUser2() = suspendCancellableCoroutine<User> { continuation ->
        fetchUserFromNetwork("User2", object : Callback {
            override fun onSuccess(user: User) {
                continuation.resume(user)
            }

            override fun onFailure(exception: Exception) {
                continuation.resumeWithException(exception)
            }
        })
    }

    /**
     * Simulates a slow request on a new background thread. After three seconds it always reports
     * success with a User built from the given name, so onFailure is never called here.
     */
    private fun fetchUserFromNetwork(name: String, callback: Callback) {
        Thread {
            Thread.sleep(3000)
            callback.onSuccess(User(name))
        }.start()
    }


    override suspend fun runAsyncRequestComposites(): ResponseHolder<SuccessResponse, ErrorResponse> =
        coroutineScope {

            // Parallel execution
            val deferredUser1 = async { fetchUser1("User1") }
            val deferredUser2 = async { fetchUser2() }

            // Both fetches already run in parallel, so the total wait is about three seconds, not
            // six.
            val user1 = deferredUser1.await()
            val user2 = deferredUser2.await()
            val response = SuccessResponse().apply {
                // Postfix increment, so the first request records 0 and leaves counter at 1.
                responseModel = UserGroup(listOf(user1, user2), Date(), counter++)
            }

            // Access the UserGroup with a cast
            val userGroup = response.responseModel as UserGroup

            val (users, date, globalCounter) = userGroup

            Log.e(TAG, users.toString())
            Log.e(TAG, date.toString())
            Log.e(TAG, users.toString())

            // Stores a readable summary under a fixed Hawk key and overwrites the previous
            // request's summary.
            Hawk.put("SampleServiceResponse", "Global: $globalCounter: $date\n\n Users: ${users.map{ it.userName }}")

            //Now return the ResponseHolder
            ResponseHolder<SuccessResponse, ErrorResponse>().apply {
                responseData = response
                errorData = null
            }
        }

}
