/*
 * Plain holder for the online-device rows that keeps only the inflated view.
 */
package com.calbevel.sbc.ui.adapters.gatewayonboarding

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolderOnlineDevices(view: View) : RecyclerView.ViewHolder(view)
