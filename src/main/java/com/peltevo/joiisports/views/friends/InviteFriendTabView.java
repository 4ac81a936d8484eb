/*
 * A BaseView subclass whose only constructor is protected and passes null upward.
 */
package com.peltevo.joiisports.views.friends;

import com.peltevo.joiisports.views.BaseView;

public class InviteFriendTabView extends BaseView {
    protected InviteFriendTabView() {
        super(null);
    }
}
