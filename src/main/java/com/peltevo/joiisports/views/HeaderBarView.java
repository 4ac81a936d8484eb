/*
 * Builds a header bar entirely in code from a HeaderBarConfig. A full-width background of the
 * app's header bar height holds optional close, back, workout-evaluation and settings buttons, a
 * title and a notification badge. Children are placed with absolute setX and setY values computed
 * from the bar height, a 35 dp icon size and the screen width. Where children overlap, later ones
 * draw over earlier ones. Taps go four ways: close finishes the host Activity, back calls
 * startListener, settings calls actionListener, and the badge calls endListener through
 * handleEndClick. The config is read only once, in the constructor.
 */
package com.peltevo.joiisports.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.DialogCallback;

import headerbar.HeaderBarConfig;

public class HeaderBarView extends BaseView {
    public boolean dividerVisible = false;
    DialogCallback startListener;
    DialogCallback endListener;
    DialogCallback actionListener;
    public HeaderBarView(Context context, HeaderBarConfig config, DialogCallback startListener, DialogCallback endListener) {
        super(context);
        // This final copy is captured by the click listeners below. The close button casts it to
        // Activity, so when close is visible the Context must be an Activity, or the tap throws
        // ClassCastException.
        final Context fContext = context;

        this.startListener = startListener;
        this.endListener = endListener;

        // With padding 0 the close and back images are exactly iconSize square, and their x offset
        // (iconSize - (iconSize + padding)) / 2 comes to 0. A positive padding would enlarge them
        // and shift them left by about half of it.
        int padding = 0;
        int iconSize = viewUtils.dpToPx(35.0F);
        int barSize =  viewUtils.getHeaderBarHeight();

        // bg
        RelativeLayout barContainer = new RelativeLayout(context);
        barContainer.setBackground(context.getDrawable(R.drawable.header_background));
        barContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, barSize));


        // config
        barContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, barSize));
        addView(barContainer);

        if (config.isCloseVisible()) {
            // start stuff
            RelativeLayout startContainer = new RelativeLayout(context);
            startContainer.setLayoutParams(new LayoutParams(iconSize, iconSize));
            // Centers the button vertically: with a 168 px bar and a 105 px icon, y = (168 - 105)
            // / 2 = 31 after integer division.
            startContainer.setY((barSize - iconSize)/2);
            startContainer.setGravity(Gravity.CENTER_VERTICAL);
            startContainer.setX(viewUtils.dpToPx(10));

            ImageView startImage = new ImageView(context);
            startImage.setLayoutParams(new LayoutParams(padding + iconSize, padding + iconSize));
            startImage.setX((iconSize-(iconSize+padding))/2);
            startImage.setImageResource(R.drawable.ic_close_black_24dp);
            startImage.setPadding(viewUtils.dpToPx(5),viewUtils.dpToPx(5),viewUtils.dpToPx(5),viewUtils.dpToPx(5));
            startContainer.addView(startImage);

            startContainer.setClickable(true);
            startContainer.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    ((Activity)fContext).finish(); //close the current activity
                }
            });
            barContainer.addView(startContainer);
        }

        // The back button sits at the same 10 dp x as the close button and is added after it, so
        // when both are visible it is drawn on top.
        if (config.isBackVisible()) {
            // back stuff
            RelativeLayout backContainer = new RelativeLayout(context);
            backContainer.setLayoutParams(new LayoutParams(iconSize, iconSize));
            backContainer.setY((barSize - iconSize)/2);
            backContainer.setGravity(Gravity.CENTER_VERTICAL);
            backContainer.setX(viewUtils.dpToPx(10));

            ImageView backImage = new ImageView(context);
            backImage.setLayoutParams(new LayoutParams(padding + iconSize, padding + iconSize));
            backImage.setX((iconSize-(iconSize+padding))/2);
            backImage.setImageResource(R.drawable.ic_chevron_left_black_24dp);
            backImage.setBackgroundResource(R.drawable.white_circle_background);
            backImage.setPadding(viewUtils.dpToPx(5),viewUtils.dpToPx(5),viewUtils.dpToPx(5),viewUtils.dpToPx(5));
            backContainer.addView(backImage);

            backContainer.setClickable(true);
            backContainer.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (startListener != null) startListener.finish(v);
                }
            });
            barContainer.addView(backContainer);
        }

        // The workout button area is half again the icon size, rounded: a 105 px icon gives 157.5,
        // rounded to 158.
        int targetSize = Math.round(iconSize *1.5f);
        if (config.isWorkoutButtonVisible()) {
            // workout evaluation button
            RelativeLayout controlContainer = new RelativeLayout(context);
            controlContainer.setLayoutParams(new LayoutParams(targetSize, targetSize));
            // Raised 4 dp above the centered position used by close and back.
            controlContainer.setY((barSize - iconSize)/2-viewUtils.dpToPx(4));
            controlContainer.setX(viewUtils.getScreenSize().x - iconSize);
            controlContainer.setGravity(Gravity.CENTER_VERTICAL);

            ImageView controlImage = new ImageView(context);
            controlImage.setLayoutParams(new LayoutParams(targetSize, targetSize));
            controlImage.setX((targetSize-(targetSize))/2);
            controlImage.setImageResource(R.drawable.ic_person_run_grey_36dp);
            controlImage.setBackgroundResource(R.drawable.white_circle_background);
            controlImage.setPadding(viewUtils.dpToPx(5),viewUtils.dpToPx(5),viewUtils.dpToPx(5),viewUtils.dpToPx(5));
            controlContainer.addView(controlImage);

            controlContainer.setClickable(true);
            controlContainer.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    String reportMessage = "View Workout Evaluation of Last Week";
                    AppUtils.logEvent(reportMessage);
                    // A day difference of exactly 2 opens the evaluation directly; any other value
                    // is passed to showWorkoutEvaluation.
                    int diffDays = AppUtils.getEvaluationDayDiff(fContext);
                    if (diffDays == 2)
                    {
                        AppUtils.openWorkoutEvaluation(fContext);
                    }
                    else
                    {
                        AppUtils.showWorkoutEvaluation(fContext, diffDays);
                    }
                }
            });
            barContainer.addView(controlContainer);
        }

        if (config.isSettingsVisible()) {
            // Uses the same x and y as the workout button, so showing both stacks them, with
            // settings drawn above.
            RelativeLayout startContainer = new RelativeLayout(context);
            startContainer.setLayoutParams(new LayoutParams(iconSize, iconSize));
            startContainer.setY((barSize - iconSize)/2-viewUtils.dpToPx(4));
            startContainer.setX(viewUtils.getScreenSize().x - iconSize);
            startContainer.setGravity(Gravity.CENTER_VERTICAL);

            ImageView startImage = new ImageView(context);
            startImage.setLayoutParams(new LayoutParams(iconSize, iconSize));
            startImage.setX((iconSize-(iconSize))/2);
            startImage.setImageResource(R.drawable.ic_settings_black_24dp);
            startImage.setBackgroundResource(R.drawable.white_circle_background);
            startImage.setPadding(viewUtils.dpToPx(5),viewUtils.dpToPx(5),viewUtils.dpToPx(5),viewUtils.dpToPx(5));
            startContainer.addView(startImage);

            startContainer.setClickable(true);
            startContainer.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Does nothing while actionListener is null.
                    if (actionListener != null) actionListener.finish(v);
                }
            });
            barContainer.addView(startContainer);

            // A 1 dp divider pinned to the bar's bottom edge by ALIGN_PARENT_BOTTOM; it is added
            // only together with the settings button.
            RelativeLayout rl = new RelativeLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, viewUtils.dpToPx(1));
            params.addRule(ALIGN_PARENT_BOTTOM);
            rl.setLayoutParams(params);
            rl.setBackgroundColor(context.getResources().getColor(R.color.fontLight));
            barContainer.addView(rl);
        }




        if (config.getTitle() != null) {
            // With back or notification visible, the title is inset 55 dp from each side. On a
            // 1080 px screen at 3 px per dp, sideSize is 165 and the width is 1080 - 330 = 750,
            // starting at x 165. Otherwise the title spans the whole bar from x 0.
            int sideSize = viewUtils.dpToPx(55);
            int contentWidth = viewUtils.getScreenSize().x - sideSize * 2;
            //title stuff
            TextView titleContainer = new TextView(context);
            if(config.isBackVisible() || config.isNotificationVisible()) {
                titleContainer.setX(sideSize);
            }
            else {
                contentWidth = LayoutParams.MATCH_PARENT;
            }

            titleContainer.setLayoutParams(new LayoutParams(contentWidth, barSize));
            titleContainer.setText(config.getTitle());
            // One line, cut with an ellipsis at the end, text centered both ways in a box as tall
            // as the bar; the scaled size is applied in pixels.
            titleContainer.setSingleLine();
            titleContainer.setEllipsize(TextUtils.TruncateAt.END);
            titleContainer.setTextSize(TypedValue.COMPLEX_UNIT_PX,viewUtils.getScaledTextSize(24));
            titleContainer.setTextColor(Color.WHITE);
            titleContainer.setGravity(Gravity.CENTER);

            // Added after the buttons, so it is drawn above any of them it overlaps.
            barContainer.addView(titleContainer);
        }

        int tempSize = 0;
        if (config.isNotificationVisible()) {
            RelativeLayout endContainer = new RelativeLayout(context);
            // The badge area is 45 dp wide and right-aligned to the screen. Its height is iconSize
            // + 15, where the 15 is pixels, not dp.
            int endSize = viewUtils.dpToPx(45);
            tempSize = iconSize + 15;
            endContainer.setLayoutParams(new LayoutParams(viewUtils.dpToPx(45), tempSize));
            endContainer.setY((barSize - iconSize)/2-viewUtils.dpToPx(4));
            endContainer.setX(viewUtils.getScreenSize().x - endSize);


            TextView controlText = new TextView(context);
            controlText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, tempSize));
            controlText.setGravity(Gravity.CENTER);
            controlText.setPadding(viewUtils.dpToPx(3),viewUtils.dpToPx(3),viewUtils.dpToPx(3),viewUtils.dpToPx(3));
            // Centers the badge in the area and shifts it 5 dp left: at 3 px per dp, (135 - 105) /
            // 2 - 15 = 0.
            controlText.setX((endSize-iconSize)/2-viewUtils.dpToPx(5));


            // A count of 0 shows the info background with no text. A positive count shows the
            // notification background with the number in white. A negative count leaves the badge
            // with neither.
            if(config.getNotificationCount() == 0) {
                controlText.setBackground(viewUtils.getDrawable(R.drawable.info_circle_background));
            }
            else if(config.getNotificationCount() > 0){
                controlText.setBackground(viewUtils.getDrawable(R.drawable.notification_circle_background));
                controlText.setText(String.valueOf(config.getNotificationCount()));
                controlText.setTextColor(Color.WHITE);
                controlText.setTypeface(Typeface.DEFAULT);
                controlText.setTextSize(TypedValue.COMPLEX_UNIT_PX,viewUtils.getScaledTextSize(12));
            }

            endContainer.addView(controlText);

            endContainer.setClickable(true);
            endContainer.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Routed through the static handleEndClick, so the listener receives the whole
                    // HeaderBarView, not the tapped badge.
                    handleEndClick(HeaderBarView.this);
                }
            });
            barContainer.addView(endContainer);
        }
    }

    /**
     * Package-visible entry point that fires the given bar's end listener.
     */
    static void handleEndClick(HeaderBarView view) {
        view.fireEndListener();
    }

    private void fireEndListener() {
        // With no endListener the tap does nothing.
        if (endListener != null) endListener.finish(HeaderBarView.this);
    }
}
