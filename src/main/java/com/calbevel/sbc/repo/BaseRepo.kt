/*
 * Gives repositories shared LiveData for auth and registration status, plus helpers that wipe Hawk
 * storage. initForAccount must run before any reset or update call, because those calls use
 * lateinit fields.
 */
package com.calbevel.sbc.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calbevel.sbc.repo.OperationStatuses.Status
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.TagUtil
import com.orhanobut.hawk.Hawk

open class BaseRepo {

    lateinit var authStatus: MutableLiveData<OperationStatuses.Auth>
    lateinit var registrationStatus: MutableLiveData<OperationStatuses.Auth>
    /**
     * Only set by errorLiveData(); each call replaces it with a fresh instance.
     */
    lateinit var errorLiveData: MutableLiveData<Throwable>

    protected fun initForAccount() {
        authStatus = MutableLiveData()
        registrationStatus = MutableLiveData()
    }

    fun resetAuthStatus() {
        // postValue delivers on the main thread, so this can be called from background threads;
        // posting null clears the last status for observers.
        authStatus.postValue(null)
    }

    fun resetRegistrationStatus() {
        registrationStatus.postValue(null)
    }

    protected fun updateAuthStatus(status: Status) {
        authStatus.postValue(OperationStatuses.Auth(status, null))
    }

    protected fun updateAuthStatus(status: Status, e: Throwable?) {
        authStatus.postValue(OperationStatuses.Auth(status, e))
    }

    protected fun updateRegistrationStatus(status: Status) {
        registrationStatus.postValue(OperationStatuses.Auth(status, null))
    }

    protected fun updateRegistrationStatus(status: Status, error: Throwable) {
        registrationStatus.postValue(OperationStatuses.Auth(status, error))
    }

    fun errorLiveData(): LiveData<Throwable> {
        // Earlier callers keep the old instance and no longer see errors posted here.
        errorLiveData = MutableLiveData()
        return errorLiveData
    }

    protected fun clearHawkExcept(vararg conservedKeys: String) {
        //Extract All Values to save
        if (conservedKeys.isEmpty()) {
            Hawk.deleteAll()
            return
        }
        // Values are read before deleteAll and put back after it, so only the listed keys survive;
        // with no keys, everything is cleared.
        val valuesToSave = arrayOfNulls<Any>(conservedKeys.size)
        for (index in conservedKeys.indices) {
            valuesToSave[index] = Hawk.get(conservedKeys[index])
        }
        //Clear properties
        Hawk.deleteAll()
        //Reissue values to Hawk
        for (index in conservedKeys.indices) {
            Hawk.put(conservedKeys[index], valuesToSave[index])
        }
    }

    protected fun clearHawkOnNewAccount(newAccountId: String) {
        // A missing previous id reads as null and also counts as a new account; the clear keeps
        // only KEY_FIRST_RUN, so KEY_PREV_ACCOUNT_ID is deleted as well.
        if (Hawk.get<String>("KEY_PREV_ACCOUNT_ID") != newAccountId) {
            ArrisLog.d("BaseRepo", "Clear Hawk On New Account!")
            ArrisLog.saveLog(TagUtil.shortFrom(this), "Clear Hawk On New Account!", "Cleared Hawk on New Account $newAccountId")
            clearHawkExcept("KEY_FIRST_RUN")
        }
    }
}
