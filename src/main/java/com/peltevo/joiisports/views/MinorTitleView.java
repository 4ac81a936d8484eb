/*
 * A BaseView subclass built only through a protected constructor that gives BaseView a null
 * Context.
 */
package com.peltevo.joiisports.views;

public class MinorTitleView extends BaseView {

    protected MinorTitleView() {
        super(null);
    }
}
