/*
 * A BaseView subclass whose protected constructor hands BaseView a null Context.
 */
package com.peltevo.joiisports.views;

public class AbstractInfoView extends BaseView {
    protected AbstractInfoView() {
        super(null);
    }
}
