/*
 * Holds one shared list of rows for the subscription screen, plus the year and month SKU text
 * those rows show. loadItems appends six rows in a fixed order: header, trial, year SKU, month
 * SKU, note and legal. refreshTrialTitle depends on the trial row being at index 1.
 * updateSkuFromJson replaces a SKU's text, but rows that are already loaded keep their old strings
 * until clearItems and loadItems run again.
 */
package com.peltevo.joiisports5.subscriptions.views

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.joiisports5.R

object SubscriptionContent {

    private const val premiumSubscriptionPrefix = "com.peltevo.joiisports.premium."

    val typeHeader = 1
    val typeTrial = 2
    val typeSku = 3
    val typeNote = 4
    val typeLegal = 5

    /**
     * loadItems appends without clearing, so calling it twice duplicates every row.
     */
    val items: MutableList<DummyItem> = ArrayList()

    val monthSubscriptionId = "${premiumSubscriptionPrefix}month"
    val yearSubscriptionId = "${premiumSubscriptionPrefix}year"

    /**
     * These defaults stay in use until updateSkuFromJson parses new content; freeTrial is put into
     * the trial row's title.
     */
    private var yearSku = SkuContent("年度", "", "7")
    private var monthSku = SkuContent("每月", "", "3")

    // what the main screen's purchase history check reads (the subscription
    // products, as the purchase records name them)
    fun getProductIds(): List<String> = listOf(monthSubscriptionId, yearSubscriptionId)

    fun getPurchaseType(): String = "subs"

    fun clearSelections() {
        items.forEach {
            it.isOn = false
        }
    }

    fun clearItems() {
        items.clear()
    }

    fun loadItems(context: Context) {
        items.add(DummyItem(typeHeader, context.getString(R.string.subscription_content_title), hasLine = true))
        items.add(DummyItem(typeTrial, context.getString(R.string.subscription_content_free_trial_title, yearSku.freeTrial), "", hasLine = true))
        // The positional arguments set isOn and hasLine to true, so the year row starts out
        // selected.
        items.add(DummyItem(typeSku, yearSku.title, yearSku.description, true, true, yearSubscriptionId))
        items.add(DummyItem(typeSku, monthSku.title, monthSku.description, subscriptionId = monthSubscriptionId))
        items.add(DummyItem(typeNote, context.getString(R.string.subscription_content_note)))
        items.add(DummyItem(typeLegal, context.getString(R.string.subscription_content_legal)))
    }

    /**
     * Any id other than yearSubscriptionId takes the month branch. When the price is positive, the
     * parsed description is overwritten; for example, 1200000 micros gives a monthly figure of
     * 100000 by integer division.
     */
    fun updateSkuFromJson(context: Context, subscriptionId: String, description: String, formattedPrice: String, priceAmountMicros: Int) {
        try {
            if (subscriptionId == yearSubscriptionId) {
                yearSku = Gson().fromJson(description, YearSkuTypeToken().type)
                if (priceAmountMicros > 0)
                    yearSku.description = context.getString(R.string.subscription_content_year_perch, formattedPrice, priceAmountMicros / 12)
            }
            else {
                monthSku = Gson().fromJson(description, MonthSkuTypeToken().type)
                if (priceAmountMicros > 0)
                    monthSku.description = context.getString(R.string.subscription_content_month_perch, formattedPrice)
            }
        }
        catch (e: Exception) {
            // on failure the current sku content is kept
        }
    }

    /**
     * Index 1 is the trial row added by loadItems, so the list must already be loaded.
     */
    fun refreshTrialTitle(context: Context, isAnnual: Boolean) {
        if (isAnnual)
            items[1].title = context.getString(R.string.subscription_content_free_trial_title, yearSku.freeTrial)
        else
            items[1].title = context.getString(R.string.subscription_content_free_trial_title, monthSku.freeTrial)
    }

    @Keep
    data class DummyItem(
        val type: Int,
        var title: String,
        var subTitle: String? = null,
        var isOn: Boolean = false,
        var hasLine: Boolean = false,
        var subscriptionId: String? = null
    )

    @Keep
    data class SkuContent(var title: String, var description: String, var freeTrial: String = "3")

    /**
     * Both tokens resolve to SkuContent, so either one parses the same JSON shape.
     */
    class YearSkuTypeToken: TypeToken<SkuContent>()
    class MonthSkuTypeToken: TypeToken<SkuContent>()
}
