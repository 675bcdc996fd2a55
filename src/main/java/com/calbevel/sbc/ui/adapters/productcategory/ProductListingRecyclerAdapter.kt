/*
 * Binds a list of product categories to selectable rows, each with a name, an SVG-rendered image
 * and a check mark, and allows at most one selection at a time. getView reuses or inflates a row,
 * fills the name, resolves the image path and renders it in a coroutine, then draws the check mark
 * from selectedPosition. A tap toggles the row's selector tag, reports the position and the
 * next-button state to the listener, updates selectedPosition and calls notifyDataSetChanged. That
 * call rebinds every visible row, so selectCheckMark clears the mark on every row except the
 * selected one.
 */
package com.calbevel.sbc.ui.adapters.productcategory

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.cloudmodule.appconfig.getImagePath
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.ProductCategoryTypeModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.listeners.ProductCategoryItemListener
import com.calbevel.sbc.utils.ArrisUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * As a BaseAdapter, rows are reused through convertView, and each row keeps its ViewHolder in its
 * plain tag.
 */
data class ProductListingRecyclerAdapter(
    var productTypeList: List<ProductCategoryTypeModel>,
    var activity: Activity,
    val listener: ProductCategoryItemListener
) : BaseAdapter() {

    private var resetId = -1

    /**
     * Index of the selected row, or -1 when nothing is selected; the click handler writes it and
     * selectCheckMark reads it on every bind.
     */
    private var selectedPosition = -1

    /**
     * Finds the row's child views once per inflated row, so a reused row skips the findViewById
     * lookups.
     */
    class ViewHolder(view: View) {
        val productListContainer: ConstraintLayout

        val productListSelectorImage: AppCompatImageView

        val productListImage: ImageView

        val productListName: TextView

        /**
         * Nullable because findViewById returns null when the layout has no progress_bar, and
         * every use goes through a safe call.
         */
        val progressBar: View?

        init {
            productListContainer = view.findViewById(R.id.product_selection_container)
            productListSelectorImage = view.findViewById(R.id.radioButton_product_list_selection)
            productListImage = view.findViewById(R.id.product_image)
            productListName = view.findViewById(R.id.product_name)
            progressBar = view.findViewById(R.id.progress_bar)
        }
    }

    override fun getCount(): Int {
        return productTypeList.size
    }

    override fun getItem(position: Int): Any {
        return productTypeList[position]
    }

    /**
     * The position serves as the id, so ids follow the order of productTypeList rather than the
     * items.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var convertedView = convertView
        val viewHolder: ViewHolder
        if (convertedView == null) {
            convertedView = View.inflate(
                activity,
                R.layout.product_selection_list_item,
                null
            )
            viewHolder = ViewHolder(convertedView)
            convertedView.tag = viewHolder
        } else {
            viewHolder = convertedView.tag as ViewHolder
        }

        val productInfo = productTypeList[position]
        viewHolder.productListName.text = productInfo.name

        // A null image skips rendering entirely, so a reused row keeps whatever bitmap it showed
        // before.
        val resource =
            productInfo.image
                ?.let {
                    getImagePath(
                        ArrisApplication.instance.appConfigManager,
                        AppConfigType.PRODUCT_CATEGORY,
                        it
                    )
                }
        resource?.let {
            showSVGImage(it, viewHolder)
        }
        selectCheckMark(position, viewHolder)

        // Example: with row 2 selected, tapping row 2 sets selectedPosition to -1 and disables
        // next. Tapping row 4 instead sets it to 4 and enables next, and the rebind clears row 2's
        // mark.
        viewHolder.productListContainer.setOnClickListener { row ->
            row.id = position
            // The tag is true only if selectCheckMark marked this row on its last bind.
            val isSelected = getProductSelectorTag(row)?.equals(true)!!
            if (isSelected) {
                setProductSelectorTag(row, false)
                listener.enableNextButton(false)
            } else {
                setProductSelectorTag(row, true)
                listener.enableNextButton(true)
            }
            selectedPosition = if (isSelected) -1 else position
            // The position is reported on both select and deselect, so the listener must use
            // enableNextButton to tell the two apart.
            listener.selPosition(position)

            notifyDataSetChanged()
        }
        // Runs at the end of each bind, whether or not the image has finished loading.
        listener.progressStatus(false)

        return convertedView!!
    }

    /**
     * Runs on the main dispatcher and returns the launched Job, which no caller keeps.
     */
    private fun showSVGImage(
        resource: Pair<String, Boolean>,
        viewHolder: ViewHolder
    ) = CoroutineScope(Dispatchers.Main).launch {
        var bitmap: Bitmap? = null
        // The spinner appears only while the row has no drawable, so a reused row keeps its old
        // image until the new bitmap replaces it.
        if (viewHolder.productListImage.drawable == null)
            viewHolder.progressBar?.visibility = View.VISIBLE
        // second tells whether the image lives in the assets or in a file
        if (!resource.second) {
            bitmap = ArrisUtils.getSVGBitmapFromFile(resource.first)
            if (bitmap != null) {
                Log.d("SVG DOC", "SVG DOC bitmpa ELSE$bitmap")
                viewHolder.productListImage.setImageBitmap(bitmap)
            }
        } else {
            bitmap = ArrisUtils.getSVGBitmapFromAssets(resource.first)
            if (bitmap != null) {
                viewHolder.productListImage.setImageBitmap(bitmap)
            }
        }
        // The spinner is hidden after either branch, even when no bitmap was produced.
        viewHolder.progressBar?.visibility = View.INVISIBLE
        viewHolder.productListImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * This uses a keyed tag, so it never overwrites the ViewHolder stored in the view's plain tag.
     */
    private fun getProductSelectorTag(view: View): Any? {
        return view.getTag(R.id.product_selector)
    }

    private fun setProductSelectorTag(view: View, value: Boolean) {
        view.setTag(R.id.product_selector, value)
    }

    private fun selectCheckMark(position: Int, viewHolder: ViewHolder) {
        // The selector tag follows the selected position, so a recycled row bound to any other
        // position has its tag cleared and only the selected row can show a check mark.
        setProductSelectorTag(
            viewHolder.productListContainer,
            position == selectedPosition
        )
        if (getProductSelectorTag(viewHolder.productListContainer)?.equals(true)!!) {
            // Once the check mark is drawn, the id is set to resetId so it no longer matches the
            // position. On the next bind of this row the tag is set again from the selection.
            viewHolder.productListContainer.id = resetId
            viewHolder.productListSelectorImage.setImageResource(R.drawable.ic_checkmark)
        } else {
            viewHolder.productListSelectorImage.setImageResource(
                R.drawable.ic_uncheck
            )
        }
    }
}
