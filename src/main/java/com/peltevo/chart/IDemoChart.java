package com.peltevo.chart;

import android.content.Context;
import android.content.Intent;

/**
 * An interface for some of the views of the charts demos.
 */
public interface IDemoChart {
    /**
     * The name of the demo.
     */
    public static final String NAME = "name";
    /**
     * A description of the demo.
     */
    public static final String DESC = "desc";

    /**
     * Returns the name of the demo.
     *
     * @return the demo name
     */
    public String getName();

    /**
     * Returns the description of the demo.
     *
     * @return the demo description
     */
    public String getDesc();

    /**
     * Executes the demo.
     *
     * @param context the context
     * @return the built intent
     */
    public Intent execute(Context context);

}
