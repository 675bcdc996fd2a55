package com.calbevel.sbc.models

/**
 * One step of the onboarding state log that BasePresenter keeps in Hawk as JSON: the screen it
 * came from, the method that ran, its result and where it moved to.
 */
class OnboardingStateModel {
    var result: String? = null
    var activityFrom: String? = null
    var methodName: String? = null
    var moveTo: String? = null
}
