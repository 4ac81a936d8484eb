/*
 * A BaseView subclass whose only constructor is protected and passes null upward.
 */
package com.peltevo.joiisports.views.comments;

import com.peltevo.joiisports.views.BaseView;

public class RecordCommentView extends BaseView {
    protected RecordCommentView() {
        super(null);
    }
}
