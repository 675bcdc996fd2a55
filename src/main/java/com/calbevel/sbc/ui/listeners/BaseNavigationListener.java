package com.calbevel.sbc.ui.listeners;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calbevel.sbc.ui.fragment.DaggerFragment;
import com.calbevel.sbc.ui.listeners.gatewayonboarding.GOBStepsForActivationListener;
import com.calbevel.sbc.ui.listeners.navigation.AuthNavigationListener;
import com.calbevel.sbc.ui.listeners.navigation.ConfirmPasscodeNavigationListener;
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener;
import com.calbevel.sbc.ui.listeners.navigation.MigrationNavigationListener;
import com.calbevel.sbc.ui.listeners.navigation.OnboardingNavigationListener;
import com.calbevel.sbc.ui.listeners.navigation.WobaOnboardingNavigationListener;

/**
 * The navigation that every screen's host activity offers (BaseActivity implements it). The typed
 * getters hand out the same activity as the navigation contract of its flow; asking for one that
 * the host activity does not implement throws ClassCastException.
 */
public interface BaseNavigationListener {

    void showHome();

    void showAuth();

    void showSign();

    void showRegistration();

    void displayError(String errorService, String errorCode, DaggerFragment fragment, String errorType,
                      String recovery, String customMessage, String request, String screenType);

    void displayDashboardError(String errorService, String errorCode, DaggerFragment fragment, String errorType,
                               String recovery, String customMessage, String request, String screenType);

    void doBLEOnboarding();

    void doWOBAOnboarding(Bundle updateableModelObject);

    void showTroubleShootProblem(String message);

    void callCustomerSupport(String mErrorKey);

    void addSatellite(Class<?> activity, Bundle bundle);

    void addMultipleDevices(Class<?> activity, Bundle bundle);

    void updateNetworkUrl(Context context);

    void showFragment(DaggerFragment fragment);

    void backPress();

    void showGOBOnBoardingActivity_();

    void shoNetworkMap();

    void showTermsOfUse();

    void showHelpSettings();

    void startWOBAExtender();

    Fragment getCurrentFragment();

    /**
     * Records the fragment that the onboarding flows treat as current; other hosts keep none.
     */
    default void setCurrentFragment(Fragment fragment) {
    }

    /**
     * The name of the screen the Wi-Fi onboarding host shows; other hosts keep none.
     */
    default void setFragmentDisplay(String fragmentName) {
    }

    default String getFragmentDisplay() {
        return null;
    }

    default AuthNavigationListener getForAuth() {
        return (AuthNavigationListener) this;
    }

    default DashboardNavigationListener getForDashboard() {
        return (DashboardNavigationListener) this;
    }

    default OnboardingNavigationListener getOnboardingNavigationListener() {
        return (OnboardingNavigationListener) this;
    }

    default WobaOnboardingNavigationListener getWifiOnboardingNavigation() {
        return (WobaOnboardingNavigationListener) this;
    }

    default ConfirmPasscodeNavigationListener getForConfirmPassCode() {
        return (ConfirmPasscodeNavigationListener) this;
    }

    default MigrationNavigationListener getMigrationNavigationListener() {
        return (MigrationNavigationListener) this;
    }

    default GOBStepsForActivationListener getGobStepForActivationListener() {
        return (GOBStepsForActivationListener) this;
    }
}
