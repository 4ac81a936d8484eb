/*
 * A RelativeLayout subclass with only a protected no-argument constructor.
 */
package com.peltevo.joiisports.adapter;

import android.widget.RelativeLayout;

public class PageView extends RelativeLayout {
    protected  PageView(){super(null);}
}
