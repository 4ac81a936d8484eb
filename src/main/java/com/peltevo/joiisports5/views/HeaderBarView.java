/*
 * Empty BaseView subclass whose only constructor passes null upward.
 */
package com.peltevo.joiisports5.views;

import com.peltevo.joiisports.views.BaseView;

public class HeaderBarView extends BaseView {

    protected HeaderBarView()
    {
        super(null);
    }
}
