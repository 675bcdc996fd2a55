/*
 * Downloads app configuration JSON files and their zipped image sets through CloudModule. It
 * stores them under filesDir/external_assets/<flavor> and parses them with Gson into an in-memory
 * cache keyed by flavor and type id. updateAppConfigFiles fetches the manifest, compares
 * per-flavor versions with the stored manifest, and passes the changed types to
 * downloadAppConfigFiles. That method saves each JSON, reloads it through loadConfig, then fetches
 * any image zip it names. Both save paths first rename the current file or folder to a "_temp"
 * name, so a failed write or unzip can put it back.
 */
package com.android.cloudmodule.appconfig

import android.app.Application
import android.util.Log
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.application.GlobalConfig
import com.google.gson.Gson
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The app's screens also name this class ConfigManager.
 */
typealias ConfigManager = AppConfigManager

/**
 * The image path of a config image and whether it is a bundled asset, as resolveImagePath gives it.
 */
fun getImagePath(manager: AppConfigManager, type: AppConfigType, imageName: String): Pair<String, Boolean> =
    manager.resolveImagePath(type, imageName)

/**
 * One instance per Singleton scope, so configCache and the flags below are shared by every caller
 * it is injected into. No method here synchronizes access to them.
 */
@Singleton
class AppConfigManager @Inject constructor(val application: Application) {

    companion object {
        private val TAG = AppConfigManager::class.java.simpleName
        /**
         * Logs the JSON and headers, then passes both unchanged to CloudModule.postAppConfig.
         */
        suspend fun postResponse(jsonNode: String, headers: Map<String, String>) {
            Log.d("INSEND", "RESPONSE ---->$jsonNode//$headers")
            CloudModule.postAppConfig(jsonNode, headers)
        }

        /**
         * The key is "<flavor>_<type id>", so flavor "A" and id "x" give "A_x". An empty flavor,
         * as storeConfig and the manifest use, gives "_x".
         */
        private fun cacheKey(flavor: String, type: AppConfigType): String {
            return "${flavor}_${type.id}"
        }

        /**
         * Renames within one directory and does nothing if the directory or the source file is
         * missing. The Boolean from renameTo is not checked, so callers cannot tell whether the
         * rename happened.
         */
        private fun moveFile(oldPath: String, currentFileName: String, newFileName: String) {
            val currentDir = File(oldPath)
            if (currentDir.exists()) {
                val oldFile = File(currentDir, currentFileName)
                val newFile = File(currentDir, newFileName)
                if (oldFile.exists()) {
                    oldFile.renameTo(newFile)
                }
            }
        }

        /**
         * Extracts into the zip's own parent directory and returns false on any IOException,
         * including the path guard below. Entries written before a failure stay on disk.
         */
        private fun unzipFile(zipFilePath: String): Boolean {
            var zipInputStream: ZipInputStream? = null
            var fileOutputStream: FileOutputStream? = null
            try {
                val currentDir = File(zipFilePath).parentFile
                val destDirectory = currentDir?.path
                // canonicalPath resolves ".." and symbolic links, so the comparison below works on
                // real locations rather than on the raw entry text.
                val destCanonicalPath = File("$destDirectory").canonicalPath
                var entry: ZipEntry? = null
                val buffer = ByteArray(1024)
                var length = 0
                val inputStream = FileInputStream(zipFilePath)
                zipInputStream = ZipInputStream(BufferedInputStream(inputStream))

                while (zipInputStream.nextEntry.also { entry = it } != null) {
                    val fileName = entry?.name
                    // Entries whose name contains "__MACOSX", in any letter case, are skipped
                    // entirely.
                    if (fileName != null && fileName.contains("__MACOSX", ignoreCase = true))
                        continue

                    val targetFile = File("$destDirectory/$fileName")
                    val targetCanonicalPath = targetFile.canonicalPath
                    // An entry may resolve to the destination itself or to anything beneath it. A
                    // name such as "../x" resolves above it and aborts the whole extraction with
                    // false.
                    if (targetCanonicalPath != destCanonicalPath &&
                        !targetCanonicalPath.startsWith(destCanonicalPath + File.separator)
                    ) {
                        throw IOException("Zip entry is outside of the target directory: $fileName")
                    }

                    // Directory entries only create folders. File entries get no mkdirs of their
                    // own, so their parent folder must already exist or FileOutputStream throws
                    // and the method returns false.
                    if (entry?.isDirectory == true) {
                        val newDir = targetFile
                        newDir.mkdirs()
                        continue
                    }
                    // Each file entry gets a new stream, copied in 1024-byte chunks and closed
                    // before the next entry is read.
                    fileOutputStream = FileOutputStream(targetFile)
                    while (zipInputStream.read(buffer).also { length = it } != -1) {
                        fileOutputStream.write(buffer, 0, length)
                    }
                    fileOutputStream.close()
                    zipInputStream.closeEntry()
                }
                zipInputStream.close()
                return true

            } catch (e: IOException) {
                e.printStackTrace()
                return false
            } finally {
                // Closing again here covers the exception path, where a stream may still be open
                // partway through an entry.
                fileOutputStream?.close()
                zipInputStream?.close()
            }
        }

        /**
         * Logging only: walks the folder top-down and logs each path with its length and
         * last-modified time between two rule lines.
         */
        private fun printFolderContents(folderPath: String) {
            Log.d(TAG, "=================================================================")
            Log.d(TAG, "FOLDER = $folderPath")
            val folder = File(folderPath)
            folder.walk(FileWalkDirection.TOP_DOWN).forEach {
                Log.d(TAG, "$it  ${it.length()} ${Date(it.lastModified())}")
            }
            Log.d(TAG, "=================================================================")
        }
    }

    // Maps cacheKey strings to parsed models such as ManifestJSONModel or OnboardingJSONModel.
    // Filled only by parseAndStoreConfig and emptied after a batch download in
    // updateAppConfigFiles.
    private val configCache = mutableMapOf<String, Any?>()
    // Reset to false on each manifest comparison. Set true only when the manifest's EULA version
    // changed to a non-null value.
    var updateAvailable = false
    var isFromUnAuthApigetSet = false
    var isfromPreviousData = false

    // Depth-first: children are deleted before their directory, because File.delete fails on a
    // non-empty directory. A missing path only makes delete return false.
    fun deleteRecursively(dir: File) {
        if (dir.isDirectory) {
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    deleteRecursively(file)
                }
            }
            dir.delete()
        } else {
            dir.delete()
        }
    }

    // Target folder is filesDir/external_assets/<flavor>/images/<type id>/. The zip is written
    // inside that folder and removed after extraction. Returns true only when unzipFile succeeds.
    private fun downloadAndExtractZip(
        jsonFileType: AppConfigType,
        responseBody: ResponseBody,
        flavor: String
    ): Boolean {
        var isSuccess = false

        val imagePath = application.filesDir.absolutePath + File.separator + "external_assets" + File.separator + flavor + File.separator + "images"
        val currentImageDirName = jsonFileType.id
        val tempImageDirName = jsonFileType.id + "_temp"
        val zipFileName = jsonFileType.id + ".zip"

        try {
            // The old image folder is renamed to "<id>_temp" first, so it can be restored if the
            // download or the unzip fails.
            moveFile(imagePath, currentImageDirName, tempImageDirName)

            val filePathUrl = File(imagePath, currentImageDirName)
            if (!filePathUrl.exists()) {
                filePathUrl.mkdirs()
            }

            val zipFile = File(filePathUrl, zipFileName)
            // Clears any zip left from an earlier run before an empty file is created in its
            // place.
            deleteRecursively(zipFile)

            zipFile.createNewFile()

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                val buffer = ByteArray(4096)
                val zipSize = responseBody.contentLength()
                Log.d(TAG, "zip file size = $zipSize")
                // contentLength() returns -1 when the size is unknown. That case abandons the
                // download here, and the method returns false.
                if (zipSize < 0) {
                    responseBody.close()
                    throw IOException("Unknown zip size")
                }
                inputStream = responseBody.byteStream()
                outputStream = FileOutputStream(zipFile)

                var bytesRead: Int
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
                outputStream.flush()

                // Same location as zipFile, built as a string because unzipFile takes a path and
                // extracts into that path's parent folder.
                val zipFilePath =imagePath + File.separator + currentImageDirName +
                        File.separator + zipFileName

                isSuccess = unzipFile(zipFilePath)

                // Runs whether or not the unzip succeeded, provided nothing threw before this
                // point.
                deleteRecursively(zipFile)
                printFolderContents(imagePath)

            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Commit or roll back. Success deletes the temp copy. Failure deletes the partly filled
        // current folder and renames the temp copy back, so "x_temp" becomes "x" again.
        try {
            if (isSuccess) {
                deleteRecursively(File(imagePath, tempImageDirName))
            } else {
                deleteRecursively(File(imagePath, currentImageDirName))
                moveFile(imagePath, tempImageDirName, currentImageDirName)
            }
            printFolderContents(imagePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isSuccess
    }

    // Writes the text to external_assets/<flavor>/<id>.json and keeps the previous file as
    // "<id>_temp.json" until the write finishes. Returns true once the old copy is deleted.
    private fun saveConfigJson(
        jsonFileType: AppConfigType,
        responseBody: String,
        flavor: String
    ): Boolean {
        var isSuccess = false

        val jsonPath = application.filesDir.absolutePath + File.separator + "external_assets" + File.separator + flavor
        val currentImageDirName = jsonFileType.id + ".json"
        val tempImageDirName = jsonFileType.id + "_temp.json"

        try {
            val filePathUrl = File(jsonPath)
            if (!filePathUrl.exists()) {
                filePathUrl.mkdirs()
            }

            moveFile(jsonPath, currentImageDirName, tempImageDirName)

            val zipFile = File(filePathUrl, currentImageDirName)
            zipFile.createNewFile()
            val fileOutputStream = FileOutputStream(zipFile)
            // Kotlin's toByteArray encodes as UTF-8, which matches the UTF-8 decode in loadConfig.
            fileOutputStream.write(responseBody.toByteArray())
            fileOutputStream.close()

            deleteRecursively(File(filePathUrl, tempImageDirName))
            isSuccess = true
            printFolderContents(jsonPath)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // On failure the half-written file is removed and the temp copy is renamed back to
        // "<id>.json".
        if (!isSuccess) {
            try {
                deleteRecursively(File(File(jsonPath), currentImageDirName))
                moveFile(jsonPath, tempImageDirName, currentImageDirName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return isSuccess
    }

    /** Keeps a config of the given type (without a product folder), as a download would. */
    fun storeConfig(type: AppConfigType, json: String) {
        // Saves to disk first, then parses into the cache under "_<id>". loadConfig(type) with its
        // default productModel finds the entry without rereading the file.
        saveConfigJson(type, json, "")
        parseAndStoreConfig(type, json, "")
    }

    fun resolveImagePath(
        appConfigJsonFileType: AppConfigType,
        imageName: String,
        productModel: String = ""
    ): Pair<String, Boolean> {
        // With an empty productModel the path holds two separators in a row, which File treats as
        // one.
        var imagePath = application.filesDir.absolutePath + File.separator + "external_assets" + File.separator + productModel + File.separator + "images" + File.separator + appConfigJsonFileType.id + File.separator
        var isLocalAssets = false
        // Only PRODUCT_CATEGORY checks that the file exists. If it is missing, the result is a
        // relative "<id>/<name>.svg" paired with true, marking a bundled asset. Every other type
        // gets the absolute path with false, even when no file is there.
        if (appConfigJsonFileType == AppConfigType.PRODUCT_CATEGORY && !File("$imagePath${imageName}.svg").exists()) {
            imagePath = "${appConfigJsonFileType.id}${File.separator}${imageName}.svg"
            isLocalAssets = true
        } else {
            // Logo images live one level deeper, in a "logo_android" subfolder under the type's
            // folder.
            if (appConfigJsonFileType == AppConfigType.PROMOTIONAL_CONTENT_LOGO_IMAGE)
                imagePath = "$imagePath" + "logo_android" + File.separator + "${imageName}.svg"
            else  imagePath = "$imagePath${imageName}.svg"
        }
        return Pair(imagePath, isLocalAssets)
    }

    // No existence check: always returns .../images/<id>/android/<userType>/<templ>/<name>.png
    // paired with false.
    fun resolveTemplateImagePath(appConfigJsonFileType: AppConfigType, imageName: String, productModel: String, userType: String, templ: String): Pair<String, Boolean>{
        val imagePath = application.filesDir.absolutePath + File.separator + "external_assets" + File.separator + productModel + File.separator + "images" + File.separator + appConfigJsonFileType.id + File.separator + "android"+ File.separator + userType + File.separator +  templ + File.separator + "${imageName}.png"
        return Pair(imagePath, false)
    }

    // Runs on Dispatchers.IO and handles types in list order. It returns false at the first
    // non-200 response, failed save, failed image download or exception. Types handled earlier
    // stay saved and cached.
    suspend fun downloadAppConfigFiles(
        appConfigJSONFileTypes: List<AppConfigType>,
        flavor: String = "",
        image: String = ""
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            appConfigJSONFileTypes.forEach { appConfigJSONFileType ->

                val response = CloudModule.fetchAppConfig(appConfigJSONFileType, flavor, image)
                if (response.code() == 200) {
                    Log.d("AppConfig", "=====> Result = ${response.body()}")
                    // The body's toString() is what gets written. loadConfig then parses it back
                    // from disk, which refreshes the cache entry for this flavor and type.
                    if (saveConfigJson(appConfigJSONFileType, response.body().toString(), flavor)) {
                        val config = loadConfig(appConfigJSONFileType, flavor)
                        // Config models not matched below, such as ManifestJSONModel, have no
                        // image zip and pass straight through.
                        when (config) {

                            is OnboardingJSONModel -> {
                                val url = config.imageURLAndroid
                                if (url != null) {
                                    if (!downloadZipAssets(url, appConfigJSONFileType, flavor))
                                        return@withContext false
                                }
                            }

                            is ErrorJSONModel -> {
                                val url = config.imageURLAndroid
                                if (url != null) {
                                    if (!downloadZipAssets(url, appConfigJSONFileType, flavor))
                                        return@withContext false
                                }

                            }

                            is ProductCategoryJSONModel -> {
                                val url = config.imageURLAndroid
                                if (url != null) {
                                    // Product category images are stored under an empty flavor,
                                    // the same folder resolveImagePath uses with its default
                                    // productModel.
                                    if (!downloadZipAssets(url, appConfigJSONFileType, ""))
                                        return@withContext false
                                }
                            }

                            is PromotionalPassJSONModel -> {
                                // A promotional pass can carry two zips. Each is stored under its
                                // own type id, so the product image and the logo land in separate
                                // folders.
                                config.promotionInfo?.prodImage?.imageURLAndroid?.let {
                                    if (downloadZipAssets(it, AppConfigType.PROMOTIONAL_CONTENT_PROD_IMAGE, flavor).not()) {
                                        return@withContext false
                                    }
                                }
                                config.promotionInfo?.logoImage?.imageURLAndroid?.let {
                                    if (downloadZipAssets(it, AppConfigType.PROMOTIONAL_CONTENT_LOGO_IMAGE, flavor).not()) {
                                        return@withContext false
                                    }
                                }
                            }
                        }
                    } else {
                        return@withContext false
                    }
                } else {
                    Log.d("AppConfig", "=====> Error = ${response.errorBody()}")
                    return@withContext false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext false
        }

        true
    }

    // Only a missing flavor folder triggers a download, and then only of POST_ONBOARDING. The
    // Boolean result is discarded.
    suspend fun downloadAppConfigFilesIfNotExist(flavor: String) {
        withContext(Dispatchers.IO) {
            val jsonPath = application.filesDir.absolutePath + File.separator + "external_assets" + File.separator + flavor
            printFolderContents(jsonPath)
            val appConfigJSONFileTypes = arrayListOf<AppConfigType>()
            if (!File(jsonPath).exists()) {
                appConfigJSONFileTypes.add(AppConfigType.POST_ONBOARDING)
                downloadAppConfigFiles(appConfigJSONFileTypes, flavor)
            }
        }
    }

    // Returns false for a non-200 response or a null body as well as for a failed extraction.
    suspend fun downloadZipAssets(url: String, jsonFileType: AppConfigType, flavor: String): Boolean {
        var isSuccess = false
        Log.d("AppConfig", "downloadZipAssets Url = $url")
        val response = CloudModule.fetchAppConfigByUrl(url)
        if (response.code() == 200) {
            Log.d("AppConfig", "=====> Result = ${response.body()}")
            response.body()?.let {
                isSuccess = downloadAndExtractZip(jsonFileType, it, flavor)
            }
        } else {
            Log.d("AppConfig", "=====> Error = ${response.errorBody()}")
        }

        return isSuccess
    }

    // Always reads the bundled product_category.json whatever type is passed, and parses it as
    // that type with an empty flavor. Always returns true.
    fun loadDefaultConfig(appConfigJSONFileType: AppConfigType): Boolean {
        val jsonString = AssetReader.readAssetFile(application.applicationContext,"product_category.json")
        parseAndStoreConfig(appConfigJSONFileType, jsonString, "")
        return true
    }

    // Cache-first lookup, except PROMOTIONAL_PASS_CONTENT and GLOBAL_CONFIG, which are reread from
    // disk on every call. A missing file leaves the cache as it was and returns the existing
    // entry, or null if there is none.
    fun loadConfig(appConfigJSONFileType: AppConfigType, productModel: String = "") : Any? {
        val key = cacheKey(productModel, appConfigJSONFileType)
        if (configCache[key] == null || appConfigJSONFileType == AppConfigType.PROMOTIONAL_PASS_CONTENT || appConfigJSONFileType == AppConfigType.GLOBAL_CONFIG) {
            val jsonPath = application.filesDir.absolutePath + File.separator + "external_assets" + File.separator + productModel
            val jsonFileName = appConfigJSONFileType.id + ".json"
            try {
                val inputStream = FileInputStream(File(File(jsonPath), jsonFileName))
                // The buffer is sized from available(), the byte count the stream reports as
                // readable, and filled by a single read call.
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                inputStream.close()
                val jsonString = String(buffer, Charsets.UTF_8)
                parseAndStoreConfig(appConfigJSONFileType, jsonString, productModel)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return configCache[key]
    }

    // Returns the first screen whose screenName equals the given name, matching letter case
    // exactly. Returns null when the config is missing, is of another model, or has no
    // screenDetail.
    fun findScreen(
        screenName: String,
        appConfigJSONFileType: AppConfigType,
        productModel: String
    ): OnboardingScreenDetailModel? {
        val onboardingConfig = loadConfig(appConfigJSONFileType, productModel)

        if (onboardingConfig is OnboardingJSONModel) {
            return onboardingConfig.screenDetail?.find { screenDetailModel ->
                // Check if name matches the passed name
                screenDetailModel.screenName.equals(screenName, false)
            }
        }

        return null
    }

    // A missing flavor folder counts as a first run, so only POST_ONBOARDING is fetched. Otherwise
    // the remote manifest is compared with the stored one. A non-200 manifest response or any
    // exception still returns true.
    suspend fun updateAppConfigFiles(flavor: String): Boolean = withContext(Dispatchers.IO) {
        val jsonPath = application.filesDir.absolutePath + File.separator + "external_assets" + File.separator + flavor
        printFolderContents(jsonPath)
        val appConfigJSONFileTypes = arrayListOf<AppConfigType>()
        if (!File(jsonPath).exists()) {
            appConfigJSONFileTypes.add(AppConfigType.POST_ONBOARDING)
            return@withContext downloadAppConfigFiles(appConfigJSONFileTypes, flavor)
        }

        try {
            val response = CloudModule.fetchAppConfigDefault(AppConfigType.MANIFEST)
            if (response.code() != 200) {
                Log.d("AppConfig", "=====> Error = ${response.errorBody()}")
                return@withContext true
            }

            val newJsonString = response.body().toString().trim()
            val newManifestJSONModel = Gson().fromJson(newJsonString, ManifestJSONModel::class.java)
            // The stored manifest is read with an empty flavor, the same key under which
            // saveConfigJson and parseAndStoreConfig keep it.
            val oldManifestJSONModel =
                loadConfig(AppConfigType.MANIFEST, "") as? ManifestJSONModel
            updateAvailable = false
            Log.d(
                "AppConfig",
                "=====> New Version = ${newManifestJSONModel.postOnboarding?.find { it.model == flavor }?.version}OLD Version==${oldManifestJSONModel?.postOnboarding?.find { it.model == flavor }?.version}"
            )

            // With no stored manifest, the new one is saved at once and ONBOARDING,
            // POST_ONBOARDING and TROUBLESHOOTING are all fetched.
            if (oldManifestJSONModel == null) {
                saveConfigJson(AppConfigType.MANIFEST, response.body().toString(), "")
                appConfigJSONFileTypes.add(AppConfigType.ONBOARDING)
                appConfigJSONFileTypes.add(AppConfigType.POST_ONBOARDING)
                appConfigJSONFileTypes.add(AppConfigType.TROUBLESHOOTING)

                return@withContext downloadAppConfigFiles(appConfigJSONFileTypes, flavor)
            }

            Log.d(
                "AppConfig",
                "=====> newManifestJSONModel.onEulaVersions?.version:::: ${newManifestJSONModel?.eula?.version}//${oldManifestJSONModel.eula?.version}"
            )
            // The flag is set only when the new EULA version is non-null. A removed EULA version
            // changes nothing.
            if (newManifestJSONModel != null && newManifestJSONModel.eula?.version != oldManifestJSONModel.eula?.version) {
                newManifestJSONModel.eula?.version?.run {
                    updateAvailable = true
                }
            }

            // Each section entry is matched by model == flavor. Any version difference queues that
            // type, including an entry present on only one side. Old "2" against new "3" queues
            // ONBOARDING, while absent on both sides compares null to null and queues nothing.
            if (newManifestJSONModel != null && newManifestJSONModel.mainOnboarding?.find { it.model == flavor }?.version != oldManifestJSONModel.mainOnboarding?.find { it.model == flavor }?.version) {
                appConfigJSONFileTypes.add(AppConfigType.ONBOARDING)
            }
            if (newManifestJSONModel != null && newManifestJSONModel.postOnboarding?.find { it.model == flavor }?.version != oldManifestJSONModel.postOnboarding?.find { it.model == flavor }?.version) {
                Log.d(
                    "AppConfig",
                    "=====> Inside Postonboaridn = ${newManifestJSONModel.postOnboarding}"
                )
                appConfigJSONFileTypes.add(AppConfigType.POST_ONBOARDING)
            }
            if (newManifestJSONModel != null && newManifestJSONModel.troubleShooting?.find { it.model == flavor }?.version != oldManifestJSONModel.troubleShooting?.find { it.model == flavor }?.version) {
                appConfigJSONFileTypes.add(AppConfigType.TROUBLESHOOTING)
            }

            if (newManifestJSONModel != null && newManifestJSONModel.satOnboarding?.find { it.model == flavor }?.version != oldManifestJSONModel.satOnboarding?.find { it.model == flavor }?.version) {
                appConfigJSONFileTypes.add(AppConfigType.SATELLITE_ONBOARDING)
            }
            // A changed chatbot version only deletes the stored chatbot JSON at the
            // external_assets root. No type is queued for it here.
            if (newManifestJSONModel != null && newManifestJSONModel.serviceData?.find { it.name == "chatbot" }?.version != oldManifestJSONModel.serviceData?.find { it.name == "chatbot" }?.version) {
                //delete the chatbot json
                val jsonPath = application.filesDir.absolutePath + File.separator + "external_assets"
                val jsonFile = File(jsonPath)
                val jsonFileName = AppConfigType.CHATBOT_SERVICE.id + ".json"
                val file = File(jsonFile, jsonFileName)
                deleteRecursively(file)
            }

            // A changed "PPT_algo" service version queues PROMOTIONAL_PASS_ALGO for download.
            if (newManifestJSONModel != null && newManifestJSONModel.serviceData?.find { it.name == "PPT_algo" }?.version != oldManifestJSONModel.serviceData?.find { it.name == "PPT_algo" }?.version) {
                appConfigJSONFileTypes.add(AppConfigType.PROMOTIONAL_PASS_ALGO)
            }

            // With nothing queued, the new manifest is saved only when the EULA version changed.
            // Otherwise the stored manifest stays as it is.
            if (appConfigJSONFileTypes.isEmpty()) {
                if (updateAvailable) saveConfigJson(AppConfigType.MANIFEST, response.body().toString(), "")
                return@withContext true
            }

            // The cache is cleared whatever the outcome, so later loadConfig calls reread disk.
            // The new manifest is saved only when every queued type succeeded, so the same
            // differences are found again on the next update after a failure.
            return@withContext downloadAppConfigFiles(appConfigJSONFileTypes, flavor).also {
                configCache.clear()
                if (it) {
                    saveConfigJson(AppConfigType.MANIFEST, response.body().toString(), "")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        true
    }

    // Chooses the model class by type and replaces the cache entry under the flavor's key. Types
    // reaching the else branch are not cached. A Gson parse error is not caught here and reaches
    // the caller.
    private fun parseAndStoreConfig(type: AppConfigType, json: String, flavor: String) {
        val key = cacheKey(flavor, type)
        when (type) {
            AppConfigType.MANIFEST -> configCache[key] = Gson().fromJson(json, ManifestJSONModel::class.java)
            AppConfigType.ONBOARDING, AppConfigType.POST_ONBOARDING, AppConfigType.SATELLITE_ONBOARDING ->
                configCache[key] = Gson().fromJson(json, OnboardingJSONModel::class.java)
            AppConfigType.TROUBLESHOOTING -> configCache[key] = Gson().fromJson(json, ErrorJSONModel::class.java)
            AppConfigType.PRODUCT_CATEGORY -> configCache[key] = Gson().fromJson(json, ProductCategoryJSONModel::class.java)
            AppConfigType.GLOBAL_CONFIG -> configCache[key] = Gson().fromJson(json, GlobalConfig::class.java)
            AppConfigType.CHATBOT_SERVICE -> configCache[key] = Gson().fromJson(json, ChatBotServiceJSONModel::class.java)
            AppConfigType.PROMOTIONAL_PASS_CONTENT -> configCache[key] = Gson().fromJson(json, PromotionalPassJSONModel::class.java)
            AppConfigType.PROMOTIONAL_PASS_ALGO -> configCache[key] = Gson().fromJson(json, PromoPassResponse::class.java)
            else -> {}
        }
    }
}
