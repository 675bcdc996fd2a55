/*
 * Lists product categories as selectable rows. Tapping a row toggles its check mark, enables or
 * disables the listener's next button and posts a ProductSelectionEvent on the EventBus. Selection
 * is kept as a Boolean tag on each row's container view, and the view's id is reused to carry the
 * tapped position into the rebind that notifyDataSetChanged triggers. A stored preselected
 * position is read from Hawk when view holders are created, and it marks that row again on each
 * bind until any row is tapped. When the adapter is built with a device model, setItems narrows
 * the categories through removeNonValidProduct before showing them.
 */
package com.calbevel.sbc.ui.adapters.productcategory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.cloudmodule.appconfig.ProductCategory
import com.android.cloudmodule.appconfig.ProductType
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.events.ProductSelectionEvent
import com.calbevel.sbc.ui.listeners.ProductCategoryItemListener
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus

class ProductCategoryRecyclerAdapter(
    val context: Context,
    val listener: ProductCategoryItemListener,
    val deviceModelAdded: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 means there is no stored preselection; the value is loaded in onCreateViewHolder and
     * cleared by the first tap.
     */
    private var selectedPosition: Int = -1
    private var itemList: List<ProductCategory> = ArrayList()

    fun setItems(itemList: List<ProductCategory>) {
        // Any non-empty deviceModelAdded goes through the filter, which returns an empty list when
        // the onboarding flag or the model does not match.
        this.itemList = if(deviceModelAdded.isNotEmpty()){
            removeNonValidProduct(itemList,deviceModelAdded)
        }else{
            itemList
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.product_category_list_item, parent, false)
        selectedPosition = Hawk.get("product_category_selected", -1)
        return ProductCategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ProductCategoryViewHolder
        viewHolder.bindItems(itemList[position])
        selectCheckMark(position,viewHolder)
        viewHolder.productContainer.setOnClickListener {
            // Stores the tapped position in the view id, so that selectCheckMark can tell on
            // rebind whether this container belonged to the tapped row; itemList[it.id] below
            // reads it back.
            it.id = position
            selectedPosition = -1
            val isSelected = getProductSelectorTag(it)
            // A true tag means the row was checked, so this tap unchecks it and disables next;
            // otherwise the row becomes checked and its position is reported to the listener.
            if (isSelected?.equals(true)!!) {
                setProductSelectorTag(it, false)
                listener.enableNextButton(false)
            } else {
                setProductSelectorTag(it, true)
                listener.enableNextButton(true)
                listener.selPosition(position)
            }
            publishEvent(itemList[it.id])
            notifyDataSetChanged()
        }
    }

    private fun publishEvent(productCategory : ProductCategory) {
        // A null productTypes counts as empty, so such a category never posts an event.
        val productFilterList : List<ProductType> = productCategory.productTypes ?: emptyList()
        val categoryID = productCategory.categoryId
        val category = productCategory.category
        if (productFilterList.isNotEmpty() && categoryID != null && categoryID.isNotEmpty()
            && category != null && category.isNotEmpty()){
            EventBus.getDefault().post(ProductSelectionEvent(productFilterList.toMutableList(), categoryID, category))
        }
    }


    private fun getProductSelectorTag(it: View): Any? {
        return it.getTag(R.id.product_selector)
    }

    private fun setProductSelectorTag(it: View, boolean: Boolean) {
        it.setTag(R.id.product_selector, boolean)
    }

    private fun selectCheckMark(position: Int, viewHolder: ProductCategoryViewHolder) {
        val view = viewHolder.productContainer
        // A container that was not last tapped at this position loses its selection, so a recycled
        // view does not carry a checked state over from another row.
        if (position != view.id) {
            setProductSelectorTag(view, false)
        }
        // Restores the Hawk-stored selection: on each bind while selectedPosition still matches,
        // the row is checked, its event is posted and next is enabled.
        if (position == selectedPosition) {
            setProductSelectorTag(view, true)
            view.id = -1
            publishEvent(itemList[position])
            listener.enableNextButton(true)
        }
        if (getProductSelectorTag(view)?.equals(true)!!) {
            // Resetting the id to -1 means the following rebind of this view clears its tag, since
            // positions are never -1. For example, tapping row 2 sets id 2; the rebind keeps it
            // checked and sets id -1; a later rebind unchecks it unless row 2 is the stored
            // selection.
            view.id = -1
            viewHolder.productSelection.setImageResource(R.drawable.ic_checkmark)
        } else {
            viewHolder.productSelection.setImageResource(R.drawable.ic_uncheck)
        }
    }


    override fun getItemCount(): Int {
        return itemList.size
    }

    inner class ProductCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val productContainer = itemView.findViewById<ConstraintLayout>(R.id.product_category_container)
        val productSelection = itemView.findViewById<AppCompatImageView>(R.id.radioButton_product_category_selection)

        fun bindItems(model: ProductCategory) {
            val categoryName: TextView = itemView.findViewById(R.id.category_name)
            categoryName.text = model.category
            val productName: TextView = itemView.findViewById(R.id.product_name)
            productName.text = model.description
        }
    }

    //Filter the category & remove miss match data
    private fun removeNonValidProduct(product: List<ProductCategory>, deviceModelAdded: String): MutableList<ProductCategory> {
        // While multi-device onboarding is in progress, "MESH" keeps every category except id
        // "1000", and "CM_OR_GW" keeps only id "1000"; both models are compared
        // case-insensitively. Any other case returns an empty list.
        val filteredProductList: MutableList<ProductCategory> = mutableListOf()
         if (StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS && deviceModelAdded.equals("MESH",true)) {
             for (productModel in product) {
                 if (!productModel.categoryId!!.equals("1000",ignoreCase = true))
                     filteredProductList.add(productModel)

             }
        } else if (StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS && deviceModelAdded.equals("CM_OR_GW",true)) {
             for (productModel in product) {
                 if (productModel.categoryId!!.equals("1000",ignoreCase = true))
                     filteredProductList.add(productModel)

             }
         }
        return filteredProductList
    }
}
