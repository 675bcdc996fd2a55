/*
 * Placeholder type with no fields, so parsing keeps none of the content of the matching JSON
 * object.
 */
package com.android.cloudmodule.fing.responses

class InternetInfo {

    override fun toString(): String {
        return "InternetInfo()"
    }

}
