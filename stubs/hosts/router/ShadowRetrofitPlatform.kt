package router

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The run's side of the phone under Robolectric (a shadow, not a host): on a phone Retrofit answers
 * the app's calls on the main thread, but it picks that behaviour by the VM's name, and the JVM is
 * not Dalvik, so under Robolectric the answers would reach the app's screens on OkHttp's threads.
 * This gives Retrofit the main looper as its callback executor, as on a phone. A test names it in
 * `@Config(shadows = [ShadowRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])`.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
class ShadowRetrofitPlatform {
    @Implementation
    fun defaultCallbackExecutor(): Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
