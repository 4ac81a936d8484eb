/*
 * A BaseView subclass; its protected constructor hands BaseView a null Context.
 */
package com.peltevo.joiisports.views;

public class HeartRatePieChartView extends BaseView {

    protected HeartRatePieChartView() {
        super(null);
    }
}
