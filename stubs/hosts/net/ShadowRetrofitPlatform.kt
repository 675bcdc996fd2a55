/*
 * The run's side of the phone under Robolectric: on a phone Retrofit hands each answer to the main
 * thread; on the JVM it would answer on OkHttp's thread. This shadow gives Retrofit the phone's main
 * looper, so the app's callbacks touch their views where a phone would run them.
 */
package net

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
class ShadowRetrofitPlatform {

    @Implementation
    fun defaultCallbackExecutor(): Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
