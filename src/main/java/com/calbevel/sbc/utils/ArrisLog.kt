/*
 * Wraps the Android Log calls behind a test-mode switch. When logging is enabled, it also appends
 * timestamped lines to one of two text files, AndroidLogs_1.txt and AndroidLogs_2.txt, in an
 * ArrisLogs folder under the foreground activity's cache directory. saveLog formats each entry and
 * calls createNewLogFile when no target is chosen yet or the current file would grow past
 * fileSize. That method switches to the other file, and a new or empty file gets headerString at
 * its top before any entry. sendLog and shoTheLogFile later attach those files to a share intent,
 * while debugClicks counts quick taps to open a log dialog; all state lives in the companion
 * object and is shared across the process.
 */
package com.calbevel.sbc.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import androidx.core.content.FileProvider
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.BuildConfig
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.orhanobut.hawk.Hawk
import java.io.File
import java.io.FileWriter
import java.io.FilenameFilter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

/*
    This class contains Log print utility functions
 */

class ArrisLog {

    /**
     * All members are reached through the class name, so fileText, sTest and the tap counters are
     * single shared values for the whole process.
     */
    companion object {

        /**
         * Path of the log file that saveLog appends to; it stays null until createNewLogFile picks
         * a file, and saveLog uses that null to detect the first write.
         */
        var fileText: String? = null
        /**
         * 500 * 1024 = 512000; this limit is compared with the file length in bytes plus
         * data.length in characters, which are equal for ASCII text.
         */
        val fileSize: Int = 500 * 1024     /* 500 KB */
        /**
         * When true, every d, i, w and e call returns without touching Log; only setTestMode
         * changes it.
         */
        private var sTest = false

        fun d(tag: String, msg: String) {
            if (!sTest) {
                Log.d(tag, msg)
            }
        }

        fun i(tag: String, msg: String) {

            if (!sTest) {

                Log.i(tag, msg)

            }

        }

        fun w(tag: String, msg: String) {

            if (!sTest) {

                Log.w(tag, msg)

            }

        }

        fun e(tag: String, msg: String) {

            if (!sTest) {

                Log.e(tag, msg)

            }

        }

        /**
         * Same as e(tag, msg) but passes the throwable so Log prints its stack trace with the
         * message.
         */
        fun e(tag: String, msg: String, err: Throwable) {

            if (!sTest) {

                Log.e(tag, msg, err)

            }

        }

        /**
         * Lets callers silence the Log wrappers; it has no effect on saveLog, which depends only
         * on ArrisUtils.isLogEnabled.
         */
        fun setTestMode(test: Boolean) {

            sTest = test

        }

        /* Code for saving the Logs */

        private val lockObject = Any()
        /**
         * Time of the first tap in the current burst, where 0 means no burst has started;
         * debugClicks reads and resets it together with clickCounter.
         */
        private var startMillis: Long = 0
        var clickCounter: Int = 0

        /**
         * Builds one log line and appends it to fileText, first letting createNewLogFile choose or
         * rotate the file, and does nothing when logging is disabled or the message is empty.
         */
        fun saveLog(tag: String, event: String, message: String) {

            /*  1. If logging is enabled then we write the log to the cache directory
                2. Else nothing..
             */
            if (ArrisUtils.isLogEnabled()) {

                // Holding the lock across file choice and append stops two threads from both
                // rotating or interleaving partial lines in the same file.
                synchronized(lockObject) {
                    if (message.isNotEmpty()) {



                        try {

                            val now = System.currentTimeMillis()

                            // For tag "Net", event "Req" and message "ok", this gives "<timestamp>
                            // -  Net-Req : ok" plus a newline, with two spaces after the dash.
                            val data = "${getDate(now, "dd/MM/yyyy HH:mm:ss.SSS")} -  $tag-$event : $message\n"

                            // On the first write in a process there is no chosen file, so
                            // createNewLogFile either reuses an existing log or creates
                            // AndroidLogs_1.txt.
                            if (fileText == null) {
                                createNewLogFile(data)
                            } else {
                                // If the file is missing, fileText is kept and the append below
                                // recreates it; if it exists, for example at 511990 bytes, adding
                                // a 20-character line gives 512010 > 512000 and triggers rotation.
                                if (File(fileText).exists()) {
                                    if ((File(fileText).length() + data.length) > fileSize) {
                                        createNewLogFile(data)
                                    }
                                }
                            }


                            // Append mode keeps earlier entries, and use closes the writer even
                            // when write throws.
                            try {
                                FileWriter(fileText, true).use { writer ->
                                    writer.write(data)
                                }
                            } catch (exception: IOException) {
                                exception.printStackTrace()
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }



        }

        /**
         * A new SimpleDateFormat is built on every call with the default locale and time zone, so
         * the result follows the device settings.
         */
        fun getDate(milliSeconds: Long, dateFormat: String): String {
            // Create a DateFormatter object for displaying date in specified format.
            val formatter = SimpleDateFormat(dateFormat)

            // Create a calendar object that will convert the date and time value in milliseconds to date.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = milliSeconds
            return formatter.format(calendar.time)
        }

        /**
         * Chooses the file saveLog will append to among names containing AndroidLogs, alternating
         * between _1 and _2 when the active one is full; in every branch the chosen path ends up
         * in fileText.
         */
        @Throws(IOException::class)
        fun createNewLogFile(data: String) {
            //Check If there is no File, create one file ===> Text File type
            val filter = FilenameFilter { _, name ->
                name.contains("AndroidLogs")
            }
            // The folder is created on demand because the cache directory may have been cleared
            // since the last run.
            var dir =
                File(ArrisApplication.getForegroundActivity().cacheDir.absolutePath + "/ArrisLogs")
            if (!dir.exists())
                dir.mkdirs()

            dir = File(ArrisApplication.getForegroundActivity().cacheDir.absolutePath + "/ArrisLogs")
            val fileList = dir.listFiles(filter)
            var isNewFile = false

            // Zero files means a fresh start, one file is the active log, and with two files the
            // more recently modified one is treated as active.
            if (fileList != null && fileList.isNotEmpty())  {
                if (fileList.size == 1) {
                    val sizeOfFile = fileList[0].length() + data.length
                    if (sizeOfFile > fileSize) {
                        var destFileName = fileList[0].name
                        // The number is taken between the first underscore and the first dot, so
                        // "AndroidLogs_1.txt" gives "1"; any other value leaves fileText unchanged
                        // and isNewFile false.
                        destFileName = destFileName.substring(destFileName.indexOf("_") + 1, destFileName.indexOf("."))
                        try {
                            val filIndex = Integer.parseInt(destFileName)
                            // When _1 is full, _2 is deleted and recreated empty, so the older
                            // content is discarded and at most two files exist.
                            if (filIndex == 1) {
                                fileText = ArrisApplication.getForegroundActivity().cacheDir.absolutePath + "/ArrisLogs/AndroidLogs_2.txt"
                                if (File(fileText).exists()) {
                                    File(fileText).delete()
                                }
                                File(fileText).createNewFile()
                                isNewFile = true
                            } else if (filIndex == 2) {
                                fileText = ArrisApplication.getForegroundActivity().cacheDir.absolutePath + "/ArrisLogs/AndroidLogs_1.txt"
                                if (File(fileText).exists()) {
                                    File(fileText).delete()
                                }
                                File(fileText).createNewFile()
                                isNewFile = true
                            }
                        } catch (e: NumberFormatException) {
                            e.message?.let { Log.d(TagUtil.shortFrom(ArrisLog), it) }
                        }
                    } else {
                        // The single file still has room, so it is reused and, because it is not
                        // empty, gets no second header.
                        fileText = fileList[0].absolutePath
                    }
                } else if (fileList.size == 2) {
                    //get the two files
                    if (fileList[0].lastModified() <= fileList[1].lastModified()) {
                        val sizeOfFile = fileList[1].length() + data.length
                        if (sizeOfFile > fileSize) {
                            var destFileName = fileList[1].name
                            destFileName = destFileName.substring(destFileName.indexOf("_") + 1, destFileName.indexOf("."))
                            try {
                                val filIndex = Integer.parseInt(destFileName)
                                if (filIndex == 1) {
                                    fileText = ArrisApplication.getForegroundActivity().cacheDir.absolutePath + "/ArrisLogs/AndroidLogs_2.txt"
                                    if (File(fileText).exists()) {
                                        File(fileText).delete()
                                    }
                                    File(fileText).createNewFile()
                                    isNewFile = true
                                } else if (filIndex == 2) {
                                    fileText = ArrisApplication.getForegroundActivity().cacheDir.absolutePath + "/ArrisLogs/AndroidLogs_1.txt"
                                    if (File(fileText).exists()) {
                                        File(fileText).delete()
                                    }
                                    File(fileText).createNewFile()
                                    isNewFile = true
                                }
                            } catch (e: NumberFormatException) {
                                e.message?.let { Log.d(TagUtil.shortFrom(ArrisLog), it) }
                            }
                        } else {
                            fileText = fileList[1].absolutePath
                        }
                    } else {
                        // Here fileList[0] is strictly newer, so it is the active file and the
                        // same rotation rule applies to it.
                        val sizeOfFile = fileList[0].length() + data.length
                        if (sizeOfFile > fileSize) {
                            var destFileName = fileList[0].name
                            destFileName = destFileName.substring(destFileName.indexOf("_") + 1, destFileName.indexOf("."))
                            try {
                                val filIndex = Integer.parseInt(destFileName)
                                if (filIndex == 1) {
                                    fileText = ArrisApplication.getForegroundActivity().cacheDir.absolutePath + "/ArrisLogs/AndroidLogs_2.txt"
                                    if (File(fileText).exists()) {
                                        File(fileText).delete()
                                    }
                                    File(fileText).createNewFile()
                                    isNewFile = true
                                } else if (filIndex == 2) {
                                    fileText = ArrisApplication.getForegroundActivity().cacheDir.absolutePath + "/ArrisLogs/AndroidLogs_1.txt"
                                    if (File(fileText).exists()) {
                                        File(fileText).delete()
                                    }
                                    File(fileText).createNewFile()
                                    isNewFile = true
                                }
                            } catch (e: NumberFormatException) {
                                e.message?.let { Log.d(TagUtil.shortFrom(ArrisLog), it) }
                            }

                        } else {
                            fileText = fileList[0].absolutePath
                        }
                    }
                }
            }
            else {
                // No log file exists yet, so the first one is always AndroidLogs_1.txt.
                val cacheDirPath = ArrisApplication.getForegroundActivity().cacheDir.absolutePath
                fileText = "$cacheDirPath/ArrisLogs/AndroidLogs_1.txt"
                File(fileText).createNewFile()
                isNewFile = true
            }


            //Only a newly created or empty file gets the header
            if (!isNewFile && File(fileText).length() > 0) {
                return
            }

            try {
                /* Write headerString to File */
                FileWriter(fileText, true).use { writer ->
                    writer.write(headerString())
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }

        /*
        Header written at the top of each log file: app version, Android version, firmware versions and models
         */
        fun headerString(): String {

            // This key stores a string that serves as a prefix for the other lookups: suffixes 1,
            // 2 and 3 hold the main and two extender firmware versions, and model1 to model3 are
            // checked in order so the last present one wins. For prefix "abc" with only
            // "abcmodel2" stored, mModel takes that value, and any missing key keeps its default.
            val valueOfLCAEmailID = "KEY_LCA_EMAIL_ID"
            var mFirmwareVersionObtainedFromGateway = "1.0"
            var mFirmwareExtender1Version = "1.0"
            var mFirmwareExtender2Version = "1.0"
            var mModel = "mAX Router"

            if (Hawk.contains(valueOfLCAEmailID)) {
                val lcaEmailIdStoredValue = Hawk.get<String>(valueOfLCAEmailID)
                if (Hawk.contains(lcaEmailIdStoredValue + "1")) {
                    mFirmwareVersionObtainedFromGateway = Hawk.get(lcaEmailIdStoredValue + "1")
                }
                if (Hawk.contains(lcaEmailIdStoredValue + "2")) {
                    mFirmwareExtender1Version = Hawk.get(lcaEmailIdStoredValue + "2")
                }
                if (Hawk.contains(lcaEmailIdStoredValue + "3")) {
                    mFirmwareExtender2Version = Hawk.get(lcaEmailIdStoredValue + "3")
                }

                if (Hawk.contains(lcaEmailIdStoredValue + "model1")) {
                    mModel = Hawk.get(lcaEmailIdStoredValue + "model1")
                }

                if (Hawk.contains(lcaEmailIdStoredValue + "model2")) {
                    mModel = Hawk.get(lcaEmailIdStoredValue + "model2")
                }

                if (Hawk.contains(lcaEmailIdStoredValue + "model3")) {
                    mModel = Hawk.get(lcaEmailIdStoredValue + "model3")
                }
            }

            // The header is a fixed block framed by asterisk lines, ending with a blank line so
            // entries start below it.
            return "LOGS:\n********************************************************\n" +
                    "mAX App version: ${BuildConfig.VERSION_NAME}\n" +
                    "Mobile Android Version:  Android - ${Build.VERSION.RELEASE}\n" +
                    "Router (Main AP) firmware version: $mFirmwareVersionObtainedFromGateway\n" +
                    "Router model: $mModel\n" +
                    "Satellite-1 (Extender-1) firmware version: $mFirmwareExtender1Version\n" +
                    "Satellite-1 model: mAX Router\n" +
                    "Satellite-2 (Extender-2) firmware version: $mFirmwareExtender2Version\n" +
                    "Satellite-2 model: mAX Router\n" +
                    "ECO API version: 1.0\n" +
                    "********************************************************\n \n"

        }

        /**
         * Shares the logs only when logging is enabled; runtime permissions do not exist on API 21
         * to 22, so those versions share directly.
         */
        fun sendLog(activity: Activity) {

            if (ArrisUtils.isLogEnabled()) {
                try {
                    if (PermissionUtils.checkPermissionForReadExternalStorage()) {
                        shoTheLogFile(activity)

                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            shoTheLogFile(activity)
                        } else {
                            // On newer versions without the permission, this only requests it and
                            // returns, so the user has to trigger sendLog again after granting.
                            PermissionUtils.requestPermissionForReadExternalStorage(ArrisApplication.getForegroundActivity())
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

        /**
         * Ensures at least one log file exists, then sends every AndroidLogs_1 or _2 file as a
         * stream through an email chooser.
         */
        @Throws(IOException::class)
        private fun shoTheLogFile(activity: Activity) {

            val filter = FilenameFilter { _, name ->
                name.contains("AndroidLogs")
            }
            var dir = File(ArrisApplication.getForegroundActivity().cacheDir.absolutePath + "/ArrisLogs")
            if (!dir.exists())
                dir.mkdirs()
            // If no log file exists, an empty AndroidLogs_1.txt is created so the folder has a
            // file to attach and later writes have a target.
            if (dir.listFiles(filter).isEmpty()) {

                fileText = ArrisApplication.getForegroundActivity().cacheDir.absolutePath + "/ArrisLogs/AndroidLogs_1.txt"
                if (File(fileText).exists()) {
                    File(fileText).delete()
                }
                File(fileText).createNewFile()
            }

            // ACTION_SEND_MULTIPLE is used because EXTRA_STREAM below carries a list of URIs, one
            // per log file.
            val Shareintent = Intent(Intent.ACTION_SEND_MULTIPLE)
            Shareintent.type = "text/*"

            // These arrays fill the To and Cc fields, and the Cc list is empty.
            val recipients = arrayOf("logs@example.com")
            val carbonCopy = arrayOf<String>()

            Shareintent.putExtra(Intent.EXTRA_EMAIL, recipients)
            Shareintent.putExtra(Intent.EXTRA_CC, carbonCopy)

            dir = File(ArrisApplication.getForegroundActivity().cacheDir.absolutePath + "/ArrisLogs")
            val fileList = dir.listFiles(filter)
            val uris = ArrayList<Uri>()

            for (file in fileList) {

                // The match is case-insensitive and only the two rotation names are attached, so
                // other files whose names contain AndroidLogs are skipped.
                if (file.absolutePath.contains("AndroidLogs_1.txt", true) || file.absolutePath.contains("AndroidLogs_2.txt", true)) {
                    // FileProvider turns the cache path into a content URI under this authority;
                    // it throws if the folder is not covered by the provider's configured paths.
                    uris.add(FileProvider.getUriForFile(activity, "com.calbevel.sbc.fileprovider", file))
                }

            }

            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving mail app read the content URIs
            // without any storage permission.
            Shareintent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    .putExtra(Intent.EXTRA_SUBJECT, "Android Logs")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            Shareintent.putExtra(Intent.EXTRA_TEXT, "Please find the logs attached in this mail")
            // The chooser is started from the foreground activity, while the activity passed in is
            // used only as the FileProvider context.
            ArrisApplication.getForegroundActivity().startActivity(Intent.createChooser(Shareintent, "Send Email"))

        }

        /**
         * Counts ACTION_UP events inside a 2000 ms window measured from the first tap of a burst,
         * and returns true for every ACTION_UP and false for other actions.
         */
        fun debugClicks(event: MotionEvent, activity: Activity): Boolean {

            if (event.action == MotionEvent.ACTION_UP) {
                val time = System.currentTimeMillis()
                // Taps at 0, 300, 600, 900, 1200, 1500 and 1800 ms all fall in one window and
                // reach 7, but a tap 2100 ms after the burst start resets the count to 1.
                if (startMillis == 0L || time - startMillis > 2000L) {
                    startMillis = time
                    clickCounter = 1
                } else {
                    clickCounter = clickCounter.plus(1)
                }

                if (clickCounter >= 7) {

                    val alertDialogUtil = AlertDialogUtil()
                    alertDialogUtil.showLogAlert(activity)

                    // startMillis is left as it is, so further taps inside the same 2000 ms window
                    // count up from 0 again.
                    clickCounter = 0
                }
                return true
            }
            return false
        }

    }

}
