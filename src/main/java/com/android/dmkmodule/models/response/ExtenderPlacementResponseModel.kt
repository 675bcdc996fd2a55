package com.android.dmkmodule.models.response

import com.android.dmkmodule.models.superset.ExtenderPlacementBaseModel

/**
 * The PLACEMENT / EXTENDER_PLACEMENT reply, the shape of [ExtenderPlacementBaseModel].
 */
typealias ExtenderPlacementResponseModel = ExtenderPlacementBaseModel
