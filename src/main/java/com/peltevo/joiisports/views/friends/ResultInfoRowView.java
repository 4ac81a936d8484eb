/*
 * A BaseView subclass whose only constructor is protected and passes null upward.
 */
package com.peltevo.joiisports.views.friends;

import com.peltevo.joiisports.views.BaseView;

public class ResultInfoRowView extends BaseView {
    protected ResultInfoRowView() {
        super(null);
    }
}
