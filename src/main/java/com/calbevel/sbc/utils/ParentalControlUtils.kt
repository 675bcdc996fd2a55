/*
 * Converts between 12-hour and 24-hour time strings, turns a day list into a TimeBlockModel, and
 * keeps profile images as 100x100 JPEG thumbnails under the cache directory's myfolder. Image
 * paths are stored in Hawk keyed by profile name: saveImage and updateImageName write that mapping
 * and getProfileImageBitmap reads it. updateProfilePath chains these to move the current profile's
 * image to a new name, then records the new name under PROFILE_NAME.
 */
package com.calbevel.sbc.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.ThumbnailUtils
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import com.android.dmkmodule.models.request.TimeBlockModel
import com.orhanobut.hawk.Hawk
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object ParentalControlUtils {

    /**
     * The PM test ignores case, but only an upper-case marker is stripped before splitting on the
     * colon. PM adds 12 except at 12, so "3:45 PM" gives "15:45" and "12:10 PM" stays "12:10".
     * Text containing ADD only has AM removed. Otherwise 12 AM becomes 0 and the hour is reparsed,
     * dropping leading zeros: "12:05 AM" gives "0:05" and "09:30 AM" gives "9:30". A non-numeric
     * hour or a missing colon throws.
     */
    fun changeTime24Format(tvSelectedTime: TextView): String {
        var hrVal: String
        val min: String
        val time: String
        if (tvSelectedTime.text.toString().contains("PM", true)) {
            time = (tvSelectedTime.text.toString()).replace("PM", "")
            hrVal = time.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim()
            min = time.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()[1].trim()
            if (hrVal.toInt() + 12 == 24) {
                hrVal = "12"
            } else {
                hrVal = (hrVal.toInt() + 12).toString()
            }
            return (if (hrVal.toInt() != 24) hrVal else "12") + ":" + min

        } else if (tvSelectedTime.text.toString().contains("ADD", true)) {
            return (tvSelectedTime.text.toString()).replace("AM", "")
        } else {
            val timeAm = (tvSelectedTime.text.toString()).replace("AM", "")
            hrVal = timeAm.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim()
            min = timeAm.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()[1].trim()
            if (hrVal.toInt() == 12) {
                hrVal = "0"
            }
            return (if (hrVal.toInt() != 12) hrVal.toInt() else 0).toString() + ":" + min

        }
    }

    /**
     * Same conversion and failure cases as changeTime24Format, taking the text directly.
     */
    fun changeTime24FormatString(tvSelectedTime: String): String {//12 to 24
        var hrVal: String
        val min: String
        val time: String
        if (tvSelectedTime.contains("PM", true)) {
            time = (tvSelectedTime).replace("PM", "")
            hrVal = time.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim()
            min = time.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()[1].trim()
            if (hrVal.toInt() + 12 == 24) {
                hrVal = "12"
            } else {
                hrVal = (hrVal.toInt() + 12).toString()
            }
            return (if (hrVal.toInt() != 24) hrVal else "12") + ":" + min
        } else if (tvSelectedTime.contains("ADD", true)) {
            return (tvSelectedTime).replace("AM", "")
        } else {
            val timeAm = (tvSelectedTime).replace("AM", "")
            hrVal = timeAm.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim()
            min = timeAm.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()[1].trim()
            if (hrVal.toInt() == 12) {
                hrVal = "0"
            }
            return (if (hrVal.toInt() != 12) hrVal.toInt() else 0).toString() + ":" + min
        }
    }

    /**
     * Expects a bare 24-hour "H:M" string; the suffix is PM when the hour is 12 or more.
     */
    fun changeTime12Format(tvSelectedTime: String): String {
        var hrValue = String()
        var minutes = String()
        var dummyHourValue: String
        return try {
            val time = tvSelectedTime.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
            hrValue = if (time.isNotEmpty()) {
                time[0].trim()//Hours
            } else ""
            minutes = if (time.size >= 2) {
                time[1].trim()//Minutes
            } else ""
            // A missing hour or minute part yields an empty string.
            if (!hrValue.isEmpty() && !minutes.isEmpty()) {
                // Hours 13-23 lose 12, 12 stays 12, 0 or 00 becomes 12, and 1-11 keep their
                // digits, so "15:30" gives "3:30 PM" and "07:05" gives "07:05 AM".
                dummyHourValue = if (hrValue.toInt() >= 12) {
                    if (hrValue.toInt() - 12 == 0) {
                        "12"
                    } else (hrValue.toInt() - 12).toString()
                } else if (hrValue == "00" || hrValue == "0") {
                    "12"
                } else hrValue
                // Only a minute of exactly "0" is padded to "00", so "0:0" gives "12:00 AM".
                if (minutes.toInt() < 10) {
                    if (minutes.contains("0") && minutes.length < 2) {
                        minutes = "0$minutes"
                    } else {
                        minutes.contains("00")
                    }
                }
                """$dummyHourValue:$minutes ${if (hrValue.toInt() >= 12) "PM" else "AM"}"""
            } else {
                ""
            }
        } catch (e: NumberFormatException) {
            // A non-numeric part, such as a suffix left on the minutes, ends here and returns an
            // empty string.
            e.printStackTrace()
            LoggerUtil.loggerErrorResponse(
                "ParentalControlUtils:- changeTime12Format()", "NumberFormat Exception" +
                        " for input $tvSelectedTime\n Details:-  ${e.printStackTrace()}"
            )
            ""
        }
    }

    fun updateLogicDays(days: String): TimeBlockModel {
        val blockModel = TimeBlockModel()
        // Day names match as case-insensitive substrings, so "mon, Wed" sets Monday and Wednesday.
        val mon: Boolean = days.contains("Mon", true)
        val tue: Boolean = days.contains("Tue", true)
        val wed: Boolean = days.contains("Wed", true)
        val thu: Boolean = days.contains("Thu", true)
        val fri: Boolean = days.contains("Fri", true)
        val sat: Boolean = days.contains("Sat", true)
        val sun: Boolean = days.contains("Sun", true)
        // When all seven match, only isEveryDay is set and the per-day flags are left untouched.
        if (mon && tue && wed && thu && fri && sat && sun) {
            blockModel.isEveryDay = true
        } else {
            blockModel.apply {
                isSunday = sun
                isMonday = mon
                isTuesday = tue
                isWednesday = wed
                isThursday = thu
                isFriday = fri
                isSaturday = sat
            }
        }
        return blockModel
    }

    const val MAX_PROFILE_ADD = 20

    const val MAX_TIME_BLOCK = 10

    const val MAX_DEVICE_ADD_TO_PROFILE = 16

    /**
     * Reads the EXIF orientation of the file at path; the ExifInterface constructor throws
     * IOException if it can't be read. Orientations other than the three rotations, including
     * mirrored ones, return img unchanged.
     */
    @Throws(IOException::class)
    fun rotateImageIfRequired(img: Bitmap, path: String): Bitmap {
        val ei = ExifInterface(path)
        val orientation =
            ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        LoggerUtil.loggerRequest("ParentalControlUtils","Current OR :- $orientation")

        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 ->{
                LoggerUtil.loggerRequest("ParentalControlUtils","90")
                rotateImage(img, 90)
            }
            ExifInterface.ORIENTATION_ROTATE_180 ->{
                LoggerUtil.loggerRequest("ParentalControlUtils","180")
                rotateImage(img, 180)
            }
            ExifInterface.ORIENTATION_ROTATE_270 ->{
                LoggerUtil.loggerRequest("ParentalControlUtils","270")
                rotateImage(img, 270)
            }
            else -> img
        }
    }

    /**
     * Recycles the source after copying, so the caller's original bitmap must not be reused once
     * rotated; 90 and 270 swap width and height.
     */
    private fun rotateImage(bitmap: Bitmap, rotation: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())
        val rotatedImg =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        bitmap.recycle()
        return rotatedImg
    }

    /**
     * The thumbnail is centre-cropped to 100x100 and written to cacheDir/myfolder/<picsName>.jpg.
     */
    fun saveImage(context: Context?, picsName: String, bitmap: Bitmap?, cacheDir: File) {
        if (null == bitmap) {
            return
        }
        val stream: FileOutputStream
        val root: File = cacheDir
        val myDir = File(root, "/myfolder/")
        if (!myDir.exists()) {
            val wasSuccessful: Boolean = myDir.mkdir()
            if (!wasSuccessful) {
                Log.d("ERROR", "Cannot create a directory!")
            } else {
                myDir.mkdirs()
            }
        }

        val file: File = File(myDir, "$picsName.jpg")
        try {

            stream = FileOutputStream(file.toString())

            ThumbnailUtils.extractThumbnail(
                bitmap,
                100,
                100
            )!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.close()

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
        // The path is recorded even if the write above threw.
        Hawk.put(picsName, file.toString())
        val dir =
            File(cacheDir, "my_images")
        // Clears a leftover my_images/image.jpg; deleting the folder succeeds only if it is then
        // empty.
        if (dir.exists()) {
            val imageFile =
                File(dir, "image.jpg")
            if (imageFile.exists()) {
                imageFile.delete()
                dir.delete()
            }

        }
    }

    /**
     * Afterwards the Hawk entry for picsName remains, so getProfileImageBitmap returns null
     * because the file is gone.
     */
    fun deleteImage(context: Context?, picsName: String, cacheDir: File) {
        if (context == null || TextUtils.isEmpty(picsName)) return
        val root: File = cacheDir
        val myDir = File(root, "/myfolder/")
        if (!myDir.exists()) {
            return
        }
        val file = File(myDir, "$picsName.jpg")
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * No stored path or no file gives null; BitmapFactory also returns null for an undecodable
     * file.
     */
    fun getProfileImageBitmap(profileName: String): Bitmap? {
        var bitmap: Bitmap? = null
        val mProfilePath = Hawk.get<String?>(profileName)
        if (mProfilePath.isNullOrEmpty()) return null
        val f = File(mProfilePath)
        if (f.exists()) {
            bitmap = BitmapFactory.decodeFile(f.absolutePath)
            return bitmap
        }
        return null
    }

    /**
     * Only a successful rename stores the new path under newName; the entry under oldName stays.
     */
    fun updateImageName(context: Context, oldName: String, newName: String) {
        val path = context.cacheDir
        val root = File(path, "/myfolder/")
        val file = File(root, "$oldName.jpg")
        if (!file.exists()) return
        val newFile = File(root, "$newName.jpg")
        if (file.renameTo(newFile)) {
            Hawk.put(newName, newFile.toString())
        }
    }

    private fun deleteImagePath(path: String?) {
        if (null == path) return
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * With no stored image for the current name, only PROFILE_NAME is updated.
     */
    fun updateProfilePath(context: Context, mProfileName: String) {
        val currentName: String = Hawk.get<String>("PROFILE_NAME", "")
        val bitmap = ParentalControlUtils.getProfileImageBitmap(currentName)
        if (bitmap != null) {
            LoggerUtil.loggerRequest("Screen Name", "ProfileDetailsFragment from SDCARD")
            val cacheDir: File = context.cacheDir
            ParentalControlUtils.saveImage(
                context,
                mProfileName,
                bitmap,
                cacheDir
            )
            // PROFILE_NAME still holds currentName here, so oldLoc is the previous image's path;
            // writing the new name before this read would point it at the file just saved.
            val oldLoc: String? =
                Hawk.get(Hawk.get("PROFILE_NAME", ""))

            // With unchanged names the save overwrote the same file, so deleting it would lose the
            // image.
            if (currentName != mProfileName) ParentalControlUtils.deleteImagePath(oldLoc)
        }
        Hawk.put("PROFILE_NAME", mProfileName)
    }
}
