/*
 * A BaseView subclass whose only constructor, protected, passes null to BaseView.
 */
package com.peltevo.joiisports.util;

import com.peltevo.joiisports.views.BaseView;

public class ProfileImageView extends BaseView {

    protected ProfileImageView() {
        super(null);
    }
}
