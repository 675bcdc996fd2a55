/*
 * Base node of a parsed topology tree, shared by the interface, client and router models.
 * parseChildNodes walks a JSON children array and dispatches each entry by the type in its data
 * object. Interfaces and client devices become children of this node, while hne or gateway devices
 * are parsed as routers. The root router and the router collection are passed down through every
 * level of recursion.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

open class RootModel : Serializable {

    @Expose
    var parent: RootModel? = null

    @Expose
    val childObjects = ArrayList<RootModel>()

    @Expose
    var text: String? = null

    @Expose
    var type: String? = null

    /**
     * Prints only the parent's text, not its whole toString, so the output does not recurse up the
     * tree.
     */
    override fun toString(): String {
        return "text: " + text + ", type: " + type + ", parent: " + if (parent != null)
            parent!!.text + ""
        else
            null
    }

    @Throws(JSONException::class)
    fun parseChildNodes(
        childArray: JSONArray, root: RouterClassModel,
        routerCollection: ArrayList<RouterClassModel>
    ): RootModel? {
        var i = 0
        // len is the last index: three children give len 2 and visit 0, 1 and 2, while an empty
        // array gives -1 and skips the loop.
        val len = childArray.length() - 1
        while (i <= len) {
            // JSON null entries are skipped.
            if (childArray.get(i) != null && !childArray.get(i).toString().equals("null", ignoreCase = true)) {
                val childJSON = childArray.getJSONObject(i)
                val text = childJSON.optString("text").toString()
                // A child without a data field makes this constructor throw JSONException, which
                // propagates to the caller.
                val data = JSONObject(childJSON.optString("data").toString())
                val type = data.optString("type").toString()
                if (type != null && type.isNotEmpty())
                    // The type is lowercased before comparing, so Interface and INTERFACE both
                    // match.
                    if (type.toLowerCase().equals("interface")) {//it Physical interface
                        val physicalInterfaceModel = PhysicalInterfaceModel.getObjectFromJson(
                            text,
                            childJSON,
                            root,
                            routerCollection
                        )
                        physicalInterfaceModel.parent = this
                        this.childObjects.add(physicalInterfaceModel)

                    } else if (type.toLowerCase().equals("device")) {
                        val ifType = data.optString("deviceType").toString()
                        if (ifType.equals("hne", ignoreCase = true) || ifType.equals(
                                "gateway",
                                ignoreCase = true
                            )
                        ) {
                            // Router devices get this node as parent but are not added to
                            // childObjects.
                            val routerClassModel = RouterClassModel.getObjectFromJson(childJSON, routerCollection)
                            routerClassModel.parent = this
                        } else {
                            val clientDeviceModel =
                                ClientDeviceModel.getObjectFromJson(text, childJSON, root, routerCollection)
                            clientDeviceModel.parent = this
                            this.childObjects.add(clientDeviceModel)
                        }
                    }
            }
            if (i == len)
                return null
            i++
        }
        // Both exits return null, so callers get nothing back.
        return null
    }


}
