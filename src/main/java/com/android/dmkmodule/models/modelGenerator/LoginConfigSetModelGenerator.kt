/*
 * Converts the shared DMKBaseLayer.postBaseModel, which must be a LoginConfigBaseModel when a
 * lambda runs, into a new RDK or MAX login configuration set model. Both lambdas copy the
 * operation type and then fill a fresh inner object from getLoginConfigAllModel(), leaving that
 * object at its defaults when the call returns null. They differ in which fields they copy.
 */
package com.android.dmkmodule.models.modelGenerator

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.RDKModels.RDKLoginConfigObject
import com.android.dmkmodule.models.RDKModels.RDKLoginConfigSetModel
import com.android.dmkmodule.models.mAXModels.MAXLoginConfigObject
import com.android.dmkmodule.models.mAXModels.MAXLoginConfigSetModel
import com.android.dmkmodule.models.superset.LoginConfigBaseModel

class LoginConfigSetModelGenerator {
    var rdkContent: () -> RDKLoginConfigSetModel = {
        val loginConfigMain = DMKBaseLayer.postBaseModel as LoginConfigBaseModel
        val loginConfigMainObj = RDKLoginConfigSetModel()
        val loginConfigObj = RDKLoginConfigObject()
        loginConfigMainObj.operType = loginConfigMain.getOpertype()
        loginConfigMain.getLoginConfigAllModel()?.let {
            // userName is copied without a check, so a null user name overwrites the default,
            // while email and password below keep their defaults when they are null.
            loginConfigObj.userName = it.getUserName()
            if (it.getEmail() != null) {
                loginConfigObj.email = it.getEmail()
            }
            if (it.getPassword() != null) {
                loginConfigObj.password = it.getPassword()
            }
        }
        loginConfigMainObj.loginConfigObject = loginConfigObj
        loginConfigMainObj
    }
    var maxContent: () -> MAXLoginConfigSetModel = {
        val loginConfigMain = DMKBaseLayer.postBaseModel as LoginConfigBaseModel
        val loginConfigMainObj = MAXLoginConfigSetModel()
        val loginConfigObj = MAXLoginConfigObject()
        loginConfigMainObj.operType = loginConfigMain.getOpertype()
        loginConfigMain.getLoginConfigAllModel()?.let {
            // All five fields are assigned exactly as returned, nulls included, with no check on
            // any single field.
            loginConfigObj.container = it.getContainer()
            loginConfigObj.webGUIEnabled = it.getWebGUIEnabled()
            loginConfigObj.webGUIPassword = it.getWebGUIPassword()
            loginConfigObj.ssoUserName = it.getSsoUserName()
            loginConfigObj.ssoPassword = it.getSsoPassword()
        }

        loginConfigMainObj.loginConfigObject = loginConfigObj
        loginConfigMainObj
    }
}
