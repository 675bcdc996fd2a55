package com.calbevel.sbc.ui.customviews.snackbar

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Helper class to generate snack bars for java purpose.
 *
 */
class ErrorSnackHelper {


    companion object {


        /**
         * Show error snack bar message from fragment
         * @param fragment - Fragment
         * @param message - Message to show
         * @param margin - Bottom margin
         */
        fun fromJavaFragment(fragment: Fragment, message: String, margin: Int) {
            // The fragment must have a view, or this throws. It uses the fragment's LENGTH_LONG
            // default and shows the snackbar at once in red.
            fragment.snackbar(message, margin = margin).error {

            }

        }


        /**
         * Show error snack bar message from fragment
         * @param fragment - Fragment
         * @param message - Message to show
         * @param margin - Bottom margin
         * @param actionItem - Label for the action item
         * @param listener - Call back listener to listen action item click.
         */
        fun fromJavaFragment(
            fragment: Fragment,
            message: String,
            margin: Int,
            actionItem: CharSequence,
            listener: View.OnClickListener
        ) {
            // The fragment must have a view. The action label and listener are passed to the
            // custom-layout snackbar overload.
            fragment.snackbar(message, margin = margin, actionText = actionItem, listener = listener).error {

            }

        }
    }

}
