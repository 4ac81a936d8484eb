/*
 * The subscription purchase page that PurchaseSubscriptionActivity hosts: it lists
 * SubscriptionContent's rows, asks Play Billing through BillingManager for the user's
 * subscriptions and shows whether one of the premium SKUs is paid. Anything short of a purchased
 * premium subscription (setup failing, no store, no purchase) shows unpaid. A friend chosen on
 * another screen (selectFriend) is the one the subscription is given to. A purchase the store
 * reports is kept and uploaded through SubscriptionViewModel; on each opening the kept purchases
 * the server has not taken yet are uploaded again, and one the server took is acknowledged.
 */
package com.peltevo.joiisports5.subscriptions.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.peltevo.joiisports5.R
import com.peltevo.joiisports5.inappbilling.manager.BillingManager
import com.peltevo.joiisports5.subscriptions.viewmodel.SubscriptionViewModel
import repositories.SubscriptionRepository
import status.ResourceStatus
import subscriptionentity.PurchaseSubscription

class FriendPickerFragment : Fragment() {
    private val billingManager = BillingManager()
    var friendUuid: String? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_friend_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val status = view.requireViewById<TextView>(R.id.subscription_status)
        status.setText(R.string.subscription_status_unpaid)

        val items = view.requireViewById<LinearLayout>(R.id.subscription_items)
        SubscriptionContent.clearItems()
        SubscriptionContent.loadItems(requireContext())
        SubscriptionContent.items.forEach { item ->
            items.addView(TextView(requireContext()).apply { text = item.title })
        }

        billingManager.initResult.observe(viewLifecycleOwner) { init ->
            if (init.billingResult?.responseCode == BillingClient.BillingResponseCode.OK)
                billingManager.querySubscriptions()
        }
        billingManager.purchasedResultV2.observe(viewLifecycleOwner) { result ->
            status.setText(if (isPaid(result)) R.string.subscription_status_paid else R.string.subscription_status_unpaid)
        }
        // the purchases recorded and uploaded
        val viewModel = ViewModelProvider(this)[SubscriptionViewModel::class.java]
        val repository = SubscriptionRepository(requireContext(), billingManager)
        billingManager.purchaseUpdateResult.observe(viewLifecycleOwner) { update ->
            if (update.billingResult.responseCode == BillingClient.BillingResponseCode.OK)
                update.purchaseList.orEmpty().forEach { purchase ->
                    val subscription = toSubscription(purchase)
                    viewModel.saveSubscription(subscription, repository)
                    viewModel.handlePurchase(viewLifecycleOwner, purchase, subscription)
                }
        }
        viewModel.purchaseResult.observe(viewLifecycleOwner) { result ->
            if (result.response.status == ResourceStatus.SUCCESS) {
                val subscription = result.purchaseSubscription
                billingManager.acknowledgePurchase(Purchase(subscription.originalJson, ""))
                viewModel.saveSubscription(subscription.copy(isAcknowledged = true, isUpload = true), repository)
            }
        }
        billingManager.startClient(requireActivity())
        viewModel.startBillingConnection(repository)
        viewModel.observePurchases(viewLifecycleOwner, repository)
    }

    private fun toSubscription(purchase: Purchase) = PurchaseSubscription(
        purchase.orderId ?: purchase.purchaseToken, purchase.packageName, purchase.products.firstOrNull().orEmpty(),
        purchase.purchaseToken, purchase.originalJson, purchase.isAutoRenewing, purchase.isAcknowledged,
        purchase.purchaseTime, purchase.purchaseState, System.currentTimeMillis())

    private fun isPaid(result: BillingManager.PurchasedResultDataV2): Boolean =
        result.billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
            result.productDetails.orEmpty().any { purchase ->
                purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                    purchase.products.any { it == SubscriptionContent.monthSubscriptionId || it == SubscriptionContent.yearSubscriptionId }
            }

    fun selectFriend(uuid: String, name: String, photoUrl: String?) {
        friendUuid = uuid
        view?.findViewById<TextView>(R.id.subscription_friend)?.apply {
            text = getString(R.string.subscription_gift_to, name)
            visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        billingManager.endConnection()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance() = FriendPickerFragment()
    }
}
