/*
 * Builds a comment preview screen in code from the "image" and "comment" intent extras, both of
 * which are optional. setupContent adds a header whose callback closes the activity, then a scroll
 * view holding a padded vertical column. It appends an image and a text block only for the extras
 * that are present.
 */
package com.peltevo.joiisports.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.serviceMediator.ServiceMediator;
import com.peltevo.joiisports.util.BroadcastNotifier;
import com.peltevo.joiisports.util.DialogCallback;

import header.HeaderBarConfig;

public class StarCommentActivity extends BaseActivity {

    ScrollView scrollView;
    LinearLayout contentLayout2;
    String imageUrl;
    String commentText;

    @Override
    public void setupContent() {
        imageUrl = getIntent().getStringExtra("image");
        commentText = getIntent().getStringExtra("comment");
        // BaseActivity's helper, kept there as resources
        BroadcastNotifier layoutHelper = resources;

        HeaderBarConfig headerBarConfig = new HeaderBarConfig();
        headerBarConfig.setTitle(layoutHelper.getString(R.string.star_send_rate));
        headerBarConfig.setShowBack(false);
        headerBarConfig.setShowRight(false);
        View headerLayout = layoutHelper.buildHeaderBar(headerBarConfig, new DialogCallback() {
            @Override
            public void finish(View view) {
                StarCommentActivity.this.finish();
            }
        }, null);

        bodyLayout.addView(headerLayout);

        // Shared size for the scroll view, which fills the body below the header.
        LinearLayout.LayoutParams linearLayoutPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(linearLayoutPar);
        bodyLayout.addView(scrollView);

        contentLayout2 = new LinearLayout(this);
        contentLayout2.setPadding(layoutHelper.dp(10.0F), layoutHelper.dp(10.0F), layoutHelper.dp(10.0F), layoutHelper.dp(10.0F));
        contentLayout2.setOrientation(LinearLayout.VERTICAL);
        // The column wraps its content in height, so it can grow taller than the screen and
        // scroll.
        LinearLayout.LayoutParams linearLayoutPar2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        contentLayout2.setLayoutParams(linearLayoutPar2);

        scrollView.addView(contentLayout2);

        scrollView.setBackgroundColor(layoutHelper.getBackgroundColor());

        if (imageUrl != null) {
            // Width is the screen width less 20 dp, matching the 10 dp padding on each side of the
            // column; if dp(20.0F) yields 60 px, a 1080 px screen gives 1020 px.
            float width = layoutHelper.getScreenSize().x - layoutHelper.dp(20.0F);
            LinearLayout.LayoutParams imageLayoutParam = new LinearLayout.LayoutParams((int) width, LinearLayout.LayoutParams.WRAP_CONTENT);
            ImageView mapDetailImageView = new ImageView(this);
            mapDetailImageView.setLayoutParams(imageLayoutParam);
            // The extra is appended to the service's image base URL by plain concatenation, so it
            // must be a path relative to that base.
            layoutHelper.loadImage(ServiceMediator.getInstance(this).getImageBaseUrl() + imageUrl, mapDetailImageView);
            contentLayout2.addView(mapDetailImageView);
        }

        if (commentText != null) {
            RelativeLayout mapItemInfoLayout = new RelativeLayout(this);
            mapItemInfoLayout.setPadding(layoutHelper.dp(10.0F), layoutHelper.dp(10.0F), layoutHelper.dp(10.0F), layoutHelper.dp(10.0F));

            TextView mapItemDescription = new TextView(this);
            // The size returned by layoutHelper.sp is applied in pixel units, so no further
            // scaling is added by the TextView.
            mapItemDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutHelper.sp(18));
            mapItemDescription.setText(commentText);
            mapItemDescription.setTextColor(Color.DKGRAY);

            RelativeLayout.LayoutParams mapDetailDescriptionPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mapItemDescription.setLayoutParams(mapDetailDescriptionPar);

            // The text sits inside its own padded RelativeLayout, which adds 10 dp around it on
            // top of the column padding.
            contentLayout2.addView(mapItemInfoLayout);
            mapItemInfoLayout.addView(mapItemDescription);
        }

    }
}
