/*
 * Array adapter for simple dialog list items that draws every row's text in the app's candy_orange
 * color.
 */
package com.peltevo.joiisports5.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.peltevo.joiisports5.R

class TextColorArrayAdapter(context: Context, items: Array<String>) : ArrayAdapter<String>(context, android.R.layout.select_dialog_item, items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        val textView = view.findViewById<TextView>(android.R.id.text1)!!
        // Relies on the platform item layout exposing its label as android.R.id.text1. The color
        // is applied on every call, including for a reused convertView.
        textView.setTextColor(context.resources.getColor(R.color.candy_orange))
        return view
    }
}
