/*
 * A LinearLayout holding a cellPadding value behind a getter and setter; its protected constructor
 * passes LinearLayout the Context it is built with.
 */
package com.peltevo.joiisports.views;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearContainerView extends LinearLayout {

    int cellPadding;


    public int getCellPadding() {
        return cellPadding;
    }

    public void setCellPadding(int cellPadding) {
        this.cellPadding = cellPadding;
    }

    protected LinearContainerView(Context context) {
        super(context);
    }
}
