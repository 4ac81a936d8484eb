/*
 * A BaseView subclass whose protected constructor hands BaseView the Context it is built with.
 */
package com.peltevo.joiisports.views;

import android.content.Context;

public class AbstractInfoView extends BaseView {
    protected AbstractInfoView(Context context) {
        super(context);
    }
}
