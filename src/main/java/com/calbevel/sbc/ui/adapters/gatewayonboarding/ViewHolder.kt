/*
 * Plain holder whose row views are looked up at bind time.
 */
package com.calbevel.sbc.ui.adapters.gatewayonboarding

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
