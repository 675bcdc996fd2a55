package com.calbevel.sbc.ui.customviews

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * A span that draws its text in the given typeface (from an asset font, which TypefaceSpan's
 * family name cannot name) and colour.
 */
class CustomTypefaceSpan(family: String, private val newType: Typeface, private val color: Int) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds)
        ds.color = color
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint)
    }

    private fun applyCustomTypeFace(paint: Paint) {
        val oldStyle = paint.typeface?.style ?: 0
        // Keep a bold or italic style that the typeface itself lacks.
        val fake = oldStyle and newType.style.inv()
        if (fake and Typeface.BOLD != 0) paint.isFakeBoldText = true
        if (fake and Typeface.ITALIC != 0) paint.textSkewX = -0.25f
        paint.typeface = newType
    }
}
