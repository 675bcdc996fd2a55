/*
 * Lists the product models of one category, lets the user pick one, and on Next downloads that
 * model's app config files through the presenter before handing the model on for onboarding or
 * sign-in. The recycler adapter reports the picked row through selPosition and toggles Next
 * through enableNextButton. Next starts the download, and the presenter answers with uiChanges,
 * which reads the same picked model. One attribute map is shared by every analytics event, so
 * values added on selection also go out with the exit event. Entry and exit events are only
 * recorded for the three category ids in the companion.
 */
package com.calbevel.sbc.ui.fragment.productcategory

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.core.content.ContextCompat

import com.android.cloudmodule.appconfig.ProductCategoryTypeModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.productcategory.ProductListingModel
import com.calbevel.sbc.mvp.presenter.productcategory.ProductListingPresenter
import com.calbevel.sbc.mvp.view.productcategory.ProductListingView
import com.calbevel.sbc.ui.adapters.productcategory.ProductListingRecyclerAdapter
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.ProductCategoryItemListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.help.HelpDialogFragment

import kotlinx.android.synthetic.main.fragment_product_selection.*

/**
 * The defaults give the no-argument constructor that the system uses to recreate the fragment
 * (rotation, process restore); the recreated screen has an empty list and no category.
 */
@MvpContract(
    model = ProductListingModel::class,
    presenter = ProductListingPresenter::class
)
class ProductListingFragment(
    var productList: List<ProductCategoryTypeModel> = emptyList(),
    val categoryId: String = ""
) :
    MvpBaseFragment<ProductListingModel, ProductListingView, ProductListingPresenter>(),
    View.OnClickListener, ProductListingView, ProductCategoryItemListener {

    // Set only by selPosition. As a lateinit, it throws UninitializedPropertyAccessException if
    // the Next branch of onClick or uiChanges reads it before a row is picked.
    private lateinit var productModel: ProductCategoryTypeModel
    private lateinit var productSelectionAdapter: ProductListingRecyclerAdapter
    // Keys are overwritten, never removed, for the fragment's life. Picking a router stores
    // Router_Selection_Type, and the later exit event sends it along with ModelName and
    // FirmwareVersion.
    private var customAttributeMap = HashMap<String, String>()


    override fun layoutResId(): Int {
        return R.layout.fragment_product_selection
    }

    override fun setupViews() {
        btn_selection_next.setOnClickListener(this)
        ic_back_icon.setOnClickListener(this)
        need_help.setOnClickListener(this)
        play_store_link.setOnClickListener(this)
        productSelectionAdapter =
            ProductListingRecyclerAdapter(
                productList,
                requireActivity(),
                this@ProductListingFragment
            )
        list_product?.adapter = productSelectionAdapter
        // Next stays off until a row is chosen; the adapter turns it on and off with the choice.
        enableNextButton(false)

        // With no else branch, a categoryId outside the three constants, such as the empty
        // default, records no entry event.
        when (categoryId) {
            CATEGORY_ROUTER -> trackScreenEntry("Select_your_Device_Router_Selection_Screen_entry")
            CATEGORY_GATEWAY -> trackScreenEntry("Select_your_Device_Gateway_Selection_Screen_entry")
            CATEGORY_MODEM -> trackScreenEntry("Select_your_Device_CM_Selection_Screen_entry")
        }
    }

    override fun onClick(view: View?) {
        view?.also {
            when (it.id) {
                R.id.btn_selection_next -> {
                    // Offline, no spinner is shown and the presenter gets the error type. Online,
                    // the spinner stays up until uiChanges hides it, and the download runs only if
                    // the picked model has a model string.
                    if (isNetworkAvailable()) {
                        showProgress(true)
                        productModel.model?.let { model ->
                            presenter.downloadAppConfigFiles(model)
                        }
                    } else {
                        presenter.handleInternetConnectionCheck("errorTypeThirteen")
                    }
                }
                R.id.ic_back_icon -> {
                    activity?.supportFragmentManager?.popBackStack()
                }
                R.id.need_help -> {
                    // Shown through childFragmentManager, so the dialog belongs to this fragment
                    // rather than to the activity.
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mSelectingYourProduct)
                        .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
                }
                R.id.play_store_link -> {
                    val browserIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.calbevel.SURFboardManager")
                    )
                    activity?.startActivity(browserIntent)
                }
            }
        }
    }

    override fun selPosition(pos: Int) {
        // pos must be a valid index into productList, the same list given to the adapter.
        // Attributes are added only when the model string is non-null, and the modem case also
        // stores the firmware version.
        productModel = productList[pos]
        when (categoryId) {
            CATEGORY_ROUTER -> {
                productModel.model?.let { addEventAttributes("Router_Selection_Type", it) }
            }
            CATEGORY_GATEWAY -> {
                productModel.model?.let { addEventAttributes("Gateway_Selection_Type", it) }
            }
            CATEGORY_MODEM -> {
                productModel.model?.let {
                    addEventAttributes("CableModem_Selection_Type", it)
                    addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
                }
            }
        }
    }

    override fun enableNextButton(status: Boolean) {
        btn_selection_next.isEnabled = status
        val ctx: Context? = context
        // If the fragment has no context, both branches give null and the button loses its
        // background.
        btn_selection_next.background =
            if (status) ctx?.let { ContextCompat.getDrawable(it, R.color.white) } else ctx?.let {
                ContextCompat.getDrawable(
                    it, R.color.grey_disable
                )
            }
    }

    override fun progressStatus(status: Boolean) {
        showProgress(status)
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }


    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    // Entry and exit differ only in the event name. Both refresh ModelName and FirmwareVersion
    // first, so each event carries current values.
    override fun trackScreenEntry(screenName: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(screenName, customAttributeMap)
    }

    override fun trackScreenExit(screenName: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(screenName, customAttributeMap)
    }

    override fun trackScreenHelp(screenName: String) {
    }


    // status is not read. The exit event is recorded before the presenter takes the model, so it
    // still carries the selection attributes. productModel.model is passed on even when it is
    // null.
    override fun uiChanges(status: Boolean) {
        showProgress(false)
        when (categoryId) {
            CATEGORY_ROUTER -> trackScreenExit("Select_your_Device_Router_Selection_Screen_exit")
            CATEGORY_GATEWAY -> trackScreenExit("Select_your_Device_Gateway_Selection_Screen_exit")
            CATEGORY_MODEM -> trackScreenExit("Select_your_Device_CM_Selection_Screen_exit")
        }
        presenter.handleProductModel(productModel)
        presenter.doOnBoardingOrSignIn(productModel.model)
    }

    // categoryId is matched against these strings in setupViews, selPosition and uiChanges.
    companion object {
        const val CATEGORY_ROUTER = "1000"
        const val CATEGORY_GATEWAY = "2000"
        const val CATEGORY_MODEM = "3000"

        var PRODUCT_MODEL_W31: String = "W31"
        var PRODUCT_MODEL_W30: String = "W30"
        var PRODUCT_MODEL_8300: String = "SBG8300"
    }
}
