/*
 * Checks and requests the app's runtime permissions, and offers dialogs that open the matching
 * settings page when a permission is refused or a service is off. The checks ask the app-wide
 * context, so they need no activity. The requests need an activity, and the answer comes later
 * through that activity's permission callback, keyed by the code passed. All three dialogs share
 * one builder and differ only in their message and the settings intent.
 */
package com.calbevel.sbc.utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R

/**
 * The runtime permissions the app asks for. Each request has the code that
 * BaseActivity.onRequestPermissionsResult answers: 19333 storage (then the phone), 19334 camera,
 * 19335 phone calls, 19336 storage (then the phone and location), 19337 location.
 */
object PermissionUtils {

    /**
     * Compares against PERMISSION_GRANTED, so a denied permission, or one never asked for, gives
     * false.
     */
    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(ArrisApplication.instance, permission) == PackageManager.PERMISSION_GRANTED

    fun checkPermissionForLocation(): Boolean = isGranted(Manifest.permission.ACCESS_FINE_LOCATION)

    fun checkPermissionForReadExternalStorage(): Boolean = isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)

    fun checkPermissionForPhoneCall(): Boolean = isGranted(Manifest.permission.CALL_PHONE)

    fun checkPermissionForCamera(): Boolean = isGranted(Manifest.permission.CAMERA)

    fun requestReadExternalStoragePermission(activity: Activity?) {
        // A null activity makes the function return before anything is requested; the requests
        // below work the same way.
        ActivityCompat.requestPermissions(activity ?: return, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 19333)
    }

    fun requestPermissionForCamera(activity: Activity?) {
        ActivityCompat.requestPermissions(activity ?: return, arrayOf(Manifest.permission.CAMERA), 19334)
    }

    fun requestPhoneCallPermission(activity: Activity?) {
        ActivityCompat.requestPermissions(activity ?: return, arrayOf(Manifest.permission.CALL_PHONE), 19335)
    }

    /**
     * Asks for the same permission as requestReadExternalStoragePermission. Only the code differs,
     * and the code decides what the result handler asks for next.
     */
    fun requestPermissionForReadExternalStorage(activity: Activity?) {
        ActivityCompat.requestPermissions(activity ?: return, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 19336)
    }

    fun requestLocationPermission(activity: Activity?) {
        // Asks for fine and coarse location together, but checkPermissionForLocation tests only
        // fine, so a coarse-only grant reads as not granted.
        ActivityCompat.requestPermissions(
            activity ?: return, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 19337
        )
    }

    /** A refused permission: the app's settings page, where it can be granted by hand. */
    fun showPermissionDialog(activity: Activity, packageName: String) {
        settingsDialog(activity, R.string.permission_needed_message,
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
    }

    /** Location was left off: the phone's location settings. */
    fun showLocationPermissionDialog(activity: Activity, packageName: String) {
        settingsDialog(activity, R.string.location_needed_message, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /** Bluetooth was left off: the phone's Bluetooth settings. */
    fun showBLEPermissionDialog(activity: Activity, packageName: String) {
        settingsDialog(activity, R.string.bluetooth_needed_message, Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
    }

    /**
     * The dialog cannot be cancelled, so it closes only through OK, which starts the settings
     * intent, or Cancel, which just dismisses it.
     */
    private fun settingsDialog(activity: Activity, message: Int, settings: Intent) {
        AlertDialog.Builder(activity)
            .setCancelable(false)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _, _ -> activity.startActivity(settings) }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
