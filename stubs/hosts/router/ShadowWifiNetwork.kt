package router

import android.net.Network
import java.net.InetAddress
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetwork

/**
 * The run's side of the phone's network under Robolectric (a shadow, not a host): a `Network`
 * looks names up as the JVM does, so `Network.openConnection` (the onboarding calls) reaches the
 * stand-in router. Robolectric 4.18.1 leaves `Network.getAllByName` to a libcore call that the JVM
 * lacks. A run or test names it in `@Config(shadows = [ShadowWifiNetwork::class])`.
 */
@Implements(Network::class)
class ShadowWifiNetwork : ShadowNetwork() {
    @Implementation
    fun getAllByName(host: String): Array<InetAddress> = InetAddress.getAllByName(host)
}
