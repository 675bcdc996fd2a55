package com.calbevel.sbc.ui.customviews.snackbar

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.calbevel.sbc.R
import com.google.android.material.snackbar.Snackbar

/**
 * Create a simple snack bar message.
 * @param text Message string
 * @param length message show length
 * @param margin Bottom margin
 */
fun View.snackbar(text: CharSequence, length: Int = Snackbar.LENGTH_SHORT, margin: Int = 0): Snackbar {
    return Snackbar.make(this, text, length).apply {
        // The margin adjusts the layout params before show(), so the first layout already uses it.
        snackbarLayoutParamBasedOnView(margin, this)
    }
}

/**
 * Show a custom layout with action item.
 * Simply return the layout and adjust the layout visibility based on your needs.
 * @param text Message string
 * @param length message show length
 * @param margin Bottom margin
 * @param actionItem Label for the action
 * @param listener Listener for action item
 */
fun View.snackbar(
    text: CharSequence,
    length: Int = Snackbar.LENGTH_SHORT,
    margin: Int = 0,
    actionItem: CharSequence,
    listener: View.OnClickListener
): Snackbar {
    return Snackbar.make(this, text, length).apply {
        // This throws ClassCastException if the snackbar view is not a SnackbarLayout.
        val snackbarLayout = view as Snackbar.SnackbarLayout
        val defText = snackbarLayout.findViewById<View>(R.id.snackbar_text) as TextView
        // INVISIBLE rather than GONE, so the default text still keeps its space in the layout.
        defText.visibility = View.INVISIBLE


        // With a null root, the custom layout's own root layout params are dropped, and the
        // parent's defaults apply in addView.
        val snackView = (this@snackbar.context.getSystemService(
            Activity.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater).inflate(
            R.layout.custom_snackbar, null
        )

        // The custom_snackbar layout must contain a TextView with id message.
        val message = snackView.findViewById<View>(R.id.message) as TextView
        message.text = text

        // Set while the default content layout is still child 0, where setAction looks for it.
        setAction(actionItem, listener)
        // Index 0 places the custom view before the existing children.
        snackbarLayout.addView(snackView, 0)

        snackbarLayoutParamBasedOnView(margin, this)
    }
}

/**
 * Change the layout parameter based on the parent view.
 * Can create a custom logic to support all view type.
 * @param margin Bottom margin to show the snackbar
 * @param snackbar Snack bar instance
 */
private fun snackbarLayoutParamBasedOnView(margin: Int, snackbar: Snackbar) {
    // Zero or negative margins leave the layout params unchanged.
    if (margin > 0) {
        // The margin adds to the existing bottom margin, so 8 plus margin 16 gives 24. Other param
        // types are left as they are.
        when (val lp = snackbar.view.layoutParams) {
            is LinearLayout.LayoutParams -> {
                lp.bottomMargin += margin
            }
            is FrameLayout.LayoutParams -> {
                lp.bottomMargin += margin
            }
            is RelativeLayout.LayoutParams -> {
                lp.bottomMargin += margin
            }
            is ConstraintLayout.LayoutParams -> {
                lp.bottomMargin += margin
            }
        }
    }
}

/**
 * Create a simple snack bar message.
 * @param textRes string resource
 * @param length Message show length
 * @param margin Bottom margin
 */
fun View.snackbar(@StringRes textRes: Int, length: Int = Snackbar.LENGTH_SHORT, margin: Int = 0): Snackbar {
    // The string resolves against the view's context.
    return snackbar(context.getString(textRes), length, margin)
}

/**
 * Create a simple snack bar message.
 * @param text Message string
 * @param length Message show length
 * @param margin Bottom margin
 */
fun Fragment.snackbar(text: CharSequence, length: Int = Snackbar.LENGTH_LONG, margin: Int = 0): Snackbar {
    // Throws if called before onCreateView or after the view is destroyed. The default length is
    // LENGTH_LONG here, unlike LENGTH_SHORT for views.
    return view!!.snackbar(text, length, margin)

}

/**
 * Show a custom layout with action item.
 * Simply return the layout and adjust the layout visibility based on your needs.
 * @param text Message string
 * @param length Message show length
 * @param margin Bottom margin
 * @param actionText Label for the action item
 * @param listener Listener for action item
 */
fun Fragment.snackbar(
    text: CharSequence,
    length: Int = Snackbar.LENGTH_LONG,
    margin: Int = 0,
    actionText: CharSequence,
    listener: View.OnClickListener
): Snackbar {
    return view!!.snackbar(text, length, margin, actionText, listener)

}

/**
 * Create a simple snack bar message.
 * @param textRes string resource
 * @param length Message show length
 * @param margin Bottom margin
 */
fun Fragment.snackbar(@StringRes textRes: Int, length: Int = Snackbar.LENGTH_LONG, margin: Int = 0): Snackbar {
    return view!!.snackbar(textRes, length, margin)
}

/**
 * Create a simple snack bar message.
 * @param view view to show the snack bar
 * @param text Message string
 * @param length Message show length
 * @param margin Bottom margin
 */
fun Activity.snackbar(
    view: View,
    text: CharSequence,
    length: Int = Snackbar.LENGTH_LONG,
    margin: Int = 0
): Snackbar {
    return view.snackbar(text, length, margin)
}

/**
 * Create a simple snack bar message.
 * @param view view to show the snack bar
 * @param textRes string resource
 * @param length Message show length
 * @param margin Bottom margin
 */
fun Activity.snackbar(
    view: View,
    @StringRes textRes: Int,
    length: Int = Snackbar.LENGTH_LONG,
    margin: Int = 0
): Snackbar {

    return view.snackbar(textRes, length, margin)
}

/**
 * Change the snack bar view color.
 */
fun Snackbar.error(s: Snackbar.() -> Unit) {
    // The block s is never invoked, so configure the snackbar before calling this.
    this.view.setBackgroundColor(ContextCompat.getColor(this.context, android.R.color.holo_red_light))
    // Calling this shows the snackbar, so callers must not call show() again.
    show()
}
