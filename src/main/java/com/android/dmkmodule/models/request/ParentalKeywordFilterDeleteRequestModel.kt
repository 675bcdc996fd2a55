/*
 * Delete request that reuses the PARENT_KEYWORD_FILTER key but sends only an IDX object, so the
 * same key carries a smaller body than in ParentalKeywordFilterAddDeleteRequestModel.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParentalKeywordFilterDeleteRequestModel {
 @SerializedName("OPERTYPE")
 @Expose
 var opertype: String? = null
 @SerializedName("PARENT_KEYWORD_FILTER")
 @Expose
 var parentKeywordFilterDeleteModel: ParentKeywordFilterDeleteModel? = null

 override fun toString(): String {
  return "ParentalKeywordFilterDeleteRequestModel(opertype=$opertype, parentKeywordFilterDeleteModel=$parentKeywordFilterDeleteModel)"
 }

}
