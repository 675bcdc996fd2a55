/*
 * Runs NetworkHealthDBOperations.saveToDataBase for one model object on an AsyncTask background
 * thread once execute() is called, and ignores any execute arguments.
 */
package com.calbevel.sbc.ormlite.model.networkhealth

import android.os.AsyncTask

import com.calbevel.sbc.ormlite.DBHelper

class SaveDbTask(private val dbHelper: DBHelper, private val modelObj: Any):AsyncTask<Any, Any, Any>() {
    override fun doInBackground(vararg params: Any?) {
        NetworkHealthDBOperations.saveToDataBase(dbHelper, modelObj)
        }
    }
