/*
 * Shows one educational recommendation: the int under "type" in the arguments selects an entry of
 * NetworkHealthConst.networkHealthEducativeMap. That entry's summary and reason fill two WebViews,
 * and its image and title fill an ImageView and the activity toolbar. setupViews runs from
 * onViewCreated, so requireView() always finds a view.
 */
package com.calbevel.sbc.ui.fragment.networkhealth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.calbevel.sbc.R
import com.calbevel.sbc.models.networkhealth.NetworkHealthEducativeModel
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.utils.NetworkHealthConst

class NetworkHealthEducativeFragment : DaggerFragment() {

    /**
     * Stays null when the arguments are absent or the lookup gives null, and then no view is
     * filled.
     */
    private var networkHealthEducativeMap: NetworkHealthEducativeModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_education_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        navigationListener.getForDashboard(). handleBottomBar(true)

        val bundle = arguments
        bundle?.let {
            // A missing "type" key falls back to entry 0.
            val educativeRecommendationItemIndex = it.getInt("type", 0)
            getEducativeRecommendation(educativeRecommendationItemIndex)
        }
    }

    private fun getEducativeRecommendation(educativeRecommendationItemIndex: Int) {
        networkHealthEducativeMap = NetworkHealthConst.networkHealthEducativeMap[educativeRecommendationItemIndex]

        networkHealthEducativeMap?.let {
            // summary is a string resource id; it is wrapped as a full HTML page, and the MIME
            // type passed makes the WebView render it as markup.
            requireView().findViewById<WebView>(R.id.recommendationSummaryDescText)
                .loadData(getHtmlText(getString(it.summary)), "text/html", "utf-8")

            requireView().findViewById<ImageView>(R.id.recommendationImage)
                .setImageResource(it.image)

            requireView().findViewById<WebView>(R.id.recommendationReasonText)
                .loadData(getHtmlText(getString(it.reason)), "text/html", "utf-8")

            // The title view belongs to the hosting activity, not this layout, so a detached
            // fragment or a missing txtToolBarTitle leaves the title unchanged.
            activity?.let { activity ->
                activity.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getText(it.title)
            }
        }

    }

    /**
     * The text is inserted unescaped, so markup inside the string resources renders as HTML within
     * the justified paragraph.
     */
    private fun getHtmlText(text: String): String {
        return "<html>" +
                "<style>\n" +
                "body {\n" +
                "  color: 2b3153;\n" +
                "   font-size: 16px;\n" +
                "   font-family: 'Poppins';\n" +
                "}\n" +
                "</style>" +
                "<body>" +
                "<p align=\"justify\">" +
                    text +
                "</p>" +
                "</body>" +
                "</html>"
    }

}
