/*
 * Linear layout forced square by measuring with the width spec for both dimensions.
 */
package com.calbevel.sbc.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class SquareLayout: LinearLayout {
    constructor(context: Context): super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) { }

    /**
     * The incoming height spec is ignored, so with an exact 300 px width the layout measures 300
     * by 300.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Set a square layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
