/*
 * Shows a purchase screen that either lists billing products in up to three clickable containers
 * or shows a single status message. onCreateView finds the views, works out a state code from the
 * pro flag and the BillingManager's setup status, then hands that code and the manager's product
 * list to showProducts. showProducts hides every row and message first, then reveals either the
 * message or the rows matched by product id. Each bound row stores its ProductDetails in its view
 * tag, and onClick reads that tag back to start the purchase flow. initBilling must run before the
 * view is created for products to appear, and releaseBilling destroys the manager.
 */
package app.billing.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.billing.BillingManager
import app.billing.res.BillingStringIds
import app.billing.res.Ids
import app.billing.res.Layouts
import app.util.AppLogger
import com.android.billingclient.api.ProductDetails

class BillFragment : Fragment(), View.OnClickListener {

    private var sixMonthContainer: LinearLayout? = null
    private var monthlyContainer: LinearLayout? = null
    private var permanentContainer: LinearLayout? = null
    private var messageView: TextView? = null
    private var hintView: TextView? = null
    /**
     * Stays null until initBilling succeeds; while null, onCreateView computes state 2 and passes
     * no product list, so only the unavailable message appears.
     */
    private var billingController: BillingManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = inflater.inflate(Layouts.fragment_bill, null)

        AppLogger.d("BillFragment", "onCreateView()")

        monthlyContainer = view.findViewById(Ids.monthly_container)
        sixMonthContainer = view.findViewById(Ids.six_month_container)
        permanentContainer = view.findViewById(Ids.permanent_container)
        messageView = view.findViewById(Ids.message_text)
        hintView = view.findViewById(Ids.hint_text)
        
        // 1 for a premium user, 2 while the billing service has not connected, else 0.
        val state = if (AppLogger.isPro(requireContext())) 1 else if (billingController?.isSetupFinished() == true) 0 else 2
        // Null when no manager exists; showProducts accepts a null list and then binds no rows.
        val productDetails = billingController?.getProductDetails()

        view.findViewById<View>(Ids.back_btn).setOnClickListener { onBackClicked() }

        // Runs after every view field above is assigned, because showProducts returns without
        // doing anything when the monthly or six-month container is missing.
        showProducts(state, productDetails)

        return view
    }

    /**
     * Does nothing if initBilling never created a manager.
     */
    fun releaseBilling() {
        billingController?.destroy()
    }

    /**
     * The manager is built on the application context, and any exception during construction is
     * printed and swallowed, leaving billingController null.
     */
    fun initBilling(context: Context) {
        try {
            billingController = BillingManager(context.applicationContext, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun onBackClicked() {
        activity?.onBackPressed()
    }

    override fun onClick(v: View) {
        activity ?: return
        // Only containers bound by the two bind methods carry a ProductDetails tag; clicks on any
        // other view are ignored.
        val productDetails = v.tag as? ProductDetails ?: return
        billingController?.launchBillingFlow(requireActivity(), productDetails)
    }

    private fun bindPermanentItem(container: LinearLayout?, productDetails: ProductDetails) {

        if (container == null) {
            return
        }

        container.visibility = View.VISIBLE
        container.tag = productDetails
        container.setOnClickListener(this)

        val view_name = container.findViewById<TextView>(Ids.item_name)
        val view_price = container.findViewById<TextView>(Ids.item_price)
        val view_desc = container.findViewById<TextView>(Ids.item_desc)

        view_name.text = getString(BillingStringIds.pro_permanent)
        // Null when the product has no one-time purchase offer, which leaves the price text empty.
        view_price.text = productDetails.oneTimePurchaseOfferDetails?.formattedPrice
        view_desc.text = getString(BillingStringIds.bill_permanent)

    }

    @SuppressLint("SetTextI18n")
    private fun bindSubscriptionItem(container: LinearLayout?, productDetails: ProductDetails) {

        if (container == null) {
            return
        }

        container.visibility = View.VISIBLE
        container.tag = productDetails
        container.setOnClickListener(this)

        val view_name = container.findViewById<TextView>(Ids.item_name)
        val view_price = container.findViewById<TextView>(Ids.item_price)
        val view_desc = container.findViewById<TextView>(Ids.item_desc)

        // first pricing phase of the first subscription offer
        val pricingPhase = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)

        // Billing periods are ISO 8601 durations. For example, "P6M" with a formatted price of
        // 9.99 picks the six-month strings and fills price_per_period with that price and the
        // six-month unit name. The !! calls below cannot fail, because only a non-null phase can
        // yield a period that matches.
        when (pricingPhase?.billingPeriod) {

            "P1M" -> {

                val unit_name = getString(BillingStringIds.period_monthly)
                val name = getString(BillingStringIds.sub_monthly)
                val desc = getString(BillingStringIds.bill_monthly)

                view_name.text = name
                view_price.text = getString(BillingStringIds.price_per_period, pricingPhase!!.formattedPrice, unit_name)
                view_desc.text = desc

            }

            "P6M" -> {

                val unit_name = getString(BillingStringIds.period_monthly_6)
                val name = getString(BillingStringIds.sub_monthly_6)
                val desc = getString(BillingStringIds.bill_monthly_6)

                view_name.text = name
                view_price.text = getString(BillingStringIds.price_per_period, pricingPhase!!.formattedPrice, unit_name)
                view_desc.text = desc

            }

            "P1Y" -> {

                val unit_name = getString(BillingStringIds.period_yearly)
                val name = getString(BillingStringIds.sub_yearly)
                val desc = getString(BillingStringIds.bill_yearly)

                view_name.text = name
                view_price.text = getString(BillingStringIds.price_per_period, pricingPhase!!.formattedPrice, unit_name)
                view_desc.text = desc

            }

            else -> {
                // The container was already made visible and clickable, so for an unknown or null
                // period it keeps whatever text the layout holds.
                AppLogger.d("BillFragment", pricingPhase?.billingPeriod)
            }

        }

    }

    // state 为 1 或 2 时只显示对应的提示文字；否则在至少有两个商品时列出商品
    fun showProducts(state: Int, productDetails: List<ProductDetails>?) {

        // Local copies let the compiler treat the containers as non-null after the check below.
        val monthly = monthlyContainer
        val sixMonth = sixMonthContainer

        if (monthly == null || sixMonth == null) {
            return
        }

        // Everything is reset first, so a repeated call never leaves rows or messages from an
        // earlier state on screen.
        monthly.visibility = View.GONE
        sixMonth.visibility = View.GONE
        permanentContainer?.visibility = View.GONE

        messageView?.visibility = View.GONE
        hintView?.visibility = View.GONE

        if (state == 1) {
            messageView?.visibility = View.VISIBLE
            messageView?.setText(BillingStringIds.pro_purchased)
        } else if (state == 2) {
            messageView?.visibility = View.VISIBLE
            messageView?.setText(BillingStringIds.billing_unavailable)
        } else if (productDetails != null && productDetails.size >= 2) {
            hintView?.visibility = View.VISIBLE
            // Products are routed by id, and any unknown id is skipped. Yearly and six-month
            // products share one container, so if both are present, the one later in the list
            // overwrites the other's text and tag.
            productDetails.forEach { productDetail ->

                when (productDetail.productId) {
                    "premium_permanent" ->
                        bindPermanentItem(permanentContainer, productDetail)
                    "premium_sub_monthly" ->
                        bindSubscriptionItem(monthlyContainer, productDetail)

                    "premium_sub_yearly", "premium_sub_monthly_6" ->
                        bindSubscriptionItem(sixMonthContainer, productDetail)
                }

            }
        }


    }

    companion object
}
