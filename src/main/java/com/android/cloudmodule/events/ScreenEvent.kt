/*
 * InAppFeedbackManager posts this event-bus message with an empty screen name and true.
 */
package com.android.cloudmodule.events

class ScreenEvent (val screenName: String?, val isRuleFinished:Boolean)
