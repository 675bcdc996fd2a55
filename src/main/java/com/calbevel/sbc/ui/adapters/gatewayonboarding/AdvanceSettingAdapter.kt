/*
 * Renders radio-setting values as a single-choice list in which tapping a row marks it selected
 * and reports its value through the callback. Selection lives in each model's isSelected flag. A
 * click clears every flag, sets the tapped one, notifies the callback and redraws all rows, and
 * each bind copies the flag into the row's radio button.
 */
package com.calbevel.sbc.ui.adapters.gatewayonboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R
import com.calbevel.sbc.models.networksettings.AdvancedRadioSettingsSelectedValueModel
import com.calbevel.sbc.ui.events.AdvanceSettingSelectionCallback

class AdvanceSettingAdapter(
    var list: ArrayList<AdvancedRadioSettingsSelectedValueModel>,
    private var onClickListener: AdvanceSettingSelectionCallback
) : RecyclerView.Adapter<ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_advance_setting,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val responseData = list.get(position)

        // The radio button ignores direct taps, so only the row click below changes the selection.
        holder.itemView.findViewById<RadioButton>(R.id.radioButton).isClickable = false


        holder.itemView.findViewById<AppCompatTextView>(
            R.id.text
        ).text = responseData.selectedValue

        val parentConstraintLayout =
            holder.itemView.findViewById<ConstraintLayout>(R.id.parent_cl)
        parentConstraintLayout.setOnClickListener {

            // Clearing first keeps at most one item selected, otherwise earlier choices would stay
            // checked.
            resetListValues()

            list[position].isSelected = true

            onClickListener.onAdvancedRadioItemSelected(responseData.selectedValue)

            notifyDataSetChanged()


        }
        // This is set on every bind because recycled holders would otherwise keep another row's
        // state.
        holder.itemView.findViewById<RadioButton>(R.id.radioButton).isChecked =
            responseData.isSelected
    }

    private fun resetListValues() {
        list.indices.forEach {
            list[it].isSelected = false
        }
    }


}
