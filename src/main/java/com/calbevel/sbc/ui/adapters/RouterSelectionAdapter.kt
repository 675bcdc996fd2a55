/*
 * Lists devices, each with its name, an SVG image and a check mark, lets the user check at most
 * one, and reports choices to a ProductCategoryItemListener. getView reuses recycled rows through
 * a tag-stored ViewHolder, starts the image load and draws the check state with selectCheckMark. A
 * click toggles the row, updates selectedPosition, enables or disables the next button through the
 * listener and rebinds all rows. Selection lives in selectedPosition plus a Boolean tag and the id
 * on each row's container, which click and bind read and write in turn.
 */
package com.calbevel.sbc.ui.adapters

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.getImagePath
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.embedur.DeviceData
import com.calbevel.sbc.ui.listeners.ProductCategoryItemListener
import com.calbevel.sbc.utils.ArrisUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

data class RouterSelectionAdapter(
    var productTypeList: List<DeviceData>,
    var activity: Activity,
    val listener: ProductCategoryItemListener) : BaseAdapter(), ListAdapter {

    /**
     * A container's id equals its position only right after that row is clicked. Once the check
     * mark is drawn, the id is set to this value, so the next rebind of that view takes the
     * selection from selectedPosition. This keeps at most one row checked.
     */
    private var resetId = -1

    /**
     * -1 means no row is selected; otherwise it holds the checked row's position.
     */
    private var selectedPosition = -1

    override fun getItem(position: Int): Any {
        return productTypeList[position]
    }

    override fun getCount(): Int {
        return productTypeList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Recycled rows come back as convertView with their ViewHolder in the tag, so inflation and
     * view lookups run only for new rows.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        lateinit var currentView: View
        lateinit var viewHolder: ViewHolder
        if (convertView == null) {
            currentView = View.inflate(activity, R.layout.product_selection_list_item, null)
            viewHolder = ViewHolder(currentView)
            currentView.tag = viewHolder
        } else {
            currentView = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        val device = productTypeList[position]
        viewHolder.productListName.text = device.deviceName
        val routerName = device.routerName
        // getImagePath gives a path and a flag that showSVGImage uses to choose where to load
        // from.
        showSVGImage(getImagePath(ArrisApplication.instance.appConfigManager, AppConfigType.PRODUCT_CATEGORY, routerName), viewHolder)
        selectCheckMark(position, viewHolder)

        viewHolder.productListContainer.setOnClickListener {
            // Marks the container as just clicked, so the following rebind keeps the tag set below
            // instead of recomputing it.
            it.id = position
            val isChecked = getProductSelectorTag(it)?.equals(true)
            // Relies on selectCheckMark having run at bind time. It sets the tag whenever
            // the id differs from the position, so the tag holds a Boolean when a click arrives.
            if (isChecked!!) {
                setProductSelectorTag(it, false)
                selectedPosition = -1
                listener.enableNextButton(false)
            } else {
                setProductSelectorTag(it, true)
                selectedPosition = position
                listener.enableNextButton(true)
            }
            listener.selPosition(position)
            // Rebinds every visible row, which clears any other check: with row 1 checked, a tap
            // on row 3 sets selectedPosition to 3, and on rebind row 1's container id differs from
            // 1, so its tag becomes false and it shows unchecked.
            notifyDataSetChanged()
        }
        // Called on every row bind, not only after the last row.
        listener.progressStatus(false)
        return currentView
    }

    /**
     * Each call starts a coroutine in a fresh scope on the main dispatcher; getView does not keep
     * the returned Job.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, viewHolder: ViewHolder): Job = CoroutineScope(Dispatchers.Main).launch {
        val progressView = viewHolder.progressBar

        // The spinner shows only while the image view has no drawable, so a recycled row that
        // still holds an old image shows no spinner.
        if (viewHolder.productListImage.drawable == null){
            progressView?.visibility = View.VISIBLE
        }

        // The flag tells whether the image is bundled in assets or stored as a file
        if (!imagePath.second) {
            val bitmap = ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            if (bitmap != null) {
                Log.d("SVG DOC", "SVG DOC bitmap ELSE$bitmap")
                viewHolder.productListImage.setImageBitmap(bitmap)
            }
        } else {
            val bitmap = ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            if (bitmap != null) {
                viewHolder.productListImage.setImageBitmap(bitmap)
            }
        }
        progressView?.visibility = View.INVISIBLE
        viewHolder.productListImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    private fun getProductSelectorTag(view: View): Any? {
        return view.getTag(R.id.product_selector)
    }

    private fun setProductSelectorTag(view: View, isChecked: Boolean) {
        view.setTag(R.id.product_selector, isChecked)
    }

    /**
     * For a row just clicked, say row 2, the id equals 2, so the tag set by the click decides;
     * when it is true, the check is drawn and the id is reset, so the next rebind of that view
     * compares against selectedPosition again. A new row's container still has its resource id,
     * which differs from the position, so its tag is set here before it is read.
     */
    private fun selectCheckMark(position: Int, viewHolder: ViewHolder) {
        // A row that was not just clicked is checked only if it is the selected position.
        if (position != viewHolder.productListContainer.id) {
            setProductSelectorTag(viewHolder.productListContainer, position == selectedPosition)
        }
        val isChecked = getProductSelectorTag(viewHolder.productListContainer)?.equals(true)
        if (isChecked!!) {
            viewHolder.productListContainer.id = resetId
            viewHolder.productListSelectorImage.setImageResource(R.drawable.ic_checkmark)
        } else {
            viewHolder.productListSelectorImage.setImageResource(R.drawable.ic_uncheck)
        }
    }

    private class ViewHolder(view: View) {
        val productListContainer: ConstraintLayout = view.findViewById(R.id.product_selection_container)
        val productListSelectorImage: AppCompatImageView = view.findViewById(R.id.radioButton_product_list_selection)
        val productListImage: ImageView = view.findViewById(R.id.product_image)
        val productListName: TextView = view.findViewById(R.id.product_name)
        /**
         * Nullable and used with ?. in showSVGImage, so a missing progress bar is skipped.
         */
        val progressBar: View? = view.findViewById(R.id.progress_bar)
    }

}
