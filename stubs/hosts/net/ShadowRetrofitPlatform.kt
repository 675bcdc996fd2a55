package net

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The run's side of the phone under Robolectric (a shadow, not a host): Retrofit hands its
 * callbacks to the main thread, as it does on Android. On the JVM, Retrofit 2.9 takes its platform
 * from `java.vm.name` and answers on OkHttp's threads, where the app's callbacks can't start
 * timers. A run or test names it in `@Config(shadows = [ShadowRetrofitPlatform::class],
 * instrumentedPackages = ["retrofit2"])`.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
class ShadowRetrofitPlatform {
    @Implementation
    fun defaultCallbackExecutor(): Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
