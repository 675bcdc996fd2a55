/*
 * Reports app analytics to Amplify's Pinpoint plugin. configure registers logging, Cognito auth
 * and Pinpoint plugins and then configures Amplify from the application. recordEvent and
 * identifyUser both go through Amplify.Analytics, so they rely on that setup having worked.
 * Failures in configure and recordEvent are caught and only printed, so callers never see them.
 */
package com.android.cloudmodule.analytics

import android.app.Application
import com.amplifyframework.AmplifyException
import com.amplifyframework.analytics.AnalyticsEvent
import com.amplifyframework.analytics.AnalyticsProperties
import com.amplifyframework.analytics.pinpoint.AWSPinpointAnalyticsPlugin
import com.amplifyframework.analytics.pinpoint.models.AWSPinpointUserProfile
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.AmplifyConfiguration
import com.amplifyframework.logging.AndroidLoggingPlugin
import com.amplifyframework.logging.LogLevel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Singleton

@Singleton
class AmplifyAnalytics(private val application: Application) : AnalyticsService() {

    override fun configure() {

        //try plugging into Amplify
        try {
            // The plugins are added before Amplify.configure so that the configuration covers all
            // three; logging is set to verbose.
            Amplify.addPlugin(AndroidLoggingPlugin(LogLevel.VERBOSE))
            Amplify.addPlugin(AWSCognitoAuthPlugin())
            Amplify.addPlugin(AWSPinpointAnalyticsPlugin(application))

            val config = AmplifyConfiguration.builder(application)
                .devMenuEnabled(false)
                .build()
            Amplify.configure(config, application)
        } catch (ex: AmplifyException) {
            ex.printStackTrace()
        }
    }

    override fun recordEvent(eventName: String, attributes: Map<String, String>) {
        val event = AnalyticsEvent.builder()
        event.name(eventName)
        /* for storing the attributes of the events to send to Amplify */
        for (k in attributes.keys) {
            attributes[k]?.let { value -> event.addProperty(k, value) }
        }
        // The pattern ends in Z and the zone is GMT, so the offset part is always +0000. The
        // TimeStamp property is added after the caller's attributes.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        event.addProperty("TimeStamp", sdf.format(Date()))
        try {
            //should be able to instantiate the recording of the event in Amplify
            Amplify.Analytics.recordEvent(event.build())
        } catch (ex: Exception) {
            ex.printStackTrace()

        }
    }

    override fun identifyUser(
        userName: String,
        email: String,
        name: String,
        familyName: String,
        locale: String,
    ) {
        // With no current user the id falls back to an empty string, and that empty string is
        // still passed to identifyUser.
        val userId: String = Amplify.Auth?.getCurrentUser()?.userId ?: ""
        val uid = if (userId.isEmpty()) {
            ""
        } else {
            userId
        }
        // The userName argument is stored under the userid property, apart from the Auth user id
        // used as the identity.
        val userProfile: AnalyticsProperties = AnalyticsProperties.builder()
            .add("userid", userName)
            .add("userEmailId", email)
            .add("userFirstName", name)
            .add("userLastName", familyName)
            .build()

        val pinpointProfile: AWSPinpointUserProfile =
            AWSPinpointUserProfile.builder().userAttributes(userProfile).build()
        Amplify.Analytics.identifyUser(uid, pinpointProfile)
    }

    companion object

}
