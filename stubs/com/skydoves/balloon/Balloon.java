// Stand-in for the Balloon tooltip library's com.skydoves.balloon.Balloon: a plain tooltip. It is a
// PopupWindow holding a TextView with the text, text size and colour, background colour, corner
// radius, padding, alpha and size it was built with (width and height in dp; Integer.MIN_VALUE
// means wrap the content). showAlignTop shows it above the anchor view, showAlignBottom below it,
// both centred on the anchor; a shown balloon dismisses itself after the auto-dismiss duration.
// The arrow settings are accepted but no arrow is drawn.
package com.skydoves.balloon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Builder values are applied once to a TextView inside a PopupWindow; each show first measures
 * that view so the x offset (anchor width minus balloon width, halved) centres it, and
 * showAlignTop lifts it by anchor height plus balloon height, e.g. a 100-px-wide, 40-px-tall
 * anchor and a 60×30 balloon give offsets 20 and -70.
 */
public final class Balloon {

    private final PopupWindow popup;
    private final TextView content;
    private final long autoDismissDuration;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Balloon(Builder b) {
        Context context = b.context;
        content = new TextView(context);
        content.setText(b.text);
        content.setTextColor(b.textColor);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.textSize);
        int padding = dp(context, b.padding);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(b.backgroundColor);
        background.setCornerRadius(dp(context, b.cornerRadius));
        content.setBackground(background);
        content.setAlpha(b.alpha);
        int width = b.width == Integer.MIN_VALUE ? ViewGroup.LayoutParams.WRAP_CONTENT : dp(context, b.width);
        int height = b.height == Integer.MIN_VALUE ? ViewGroup.LayoutParams.WRAP_CONTENT : dp(context, b.height);
        popup = new PopupWindow(content, width, height);
        if (b.animation == BalloonAnimation.FADE) {
            popup.setAnimationStyle(android.R.style.Animation_Toast);
        }
        autoDismissDuration = b.autoDismissDuration;
    }

    public void showAlignTop(View anchor) {
        int[] size = measure();
        show(anchor, (anchor.getWidth() - size[0]) / 2, -(anchor.getHeight() + size[1]));
    }

    public void showAlignBottom(View anchor) {
        int[] size = measure();
        show(anchor, (anchor.getWidth() - size[0]) / 2, 0);
    }

    private void show(View anchor, int xOffset, int yOffset) {
        if (popup.isShowing()) {
            return;
        }
        popup.showAsDropDown(anchor, xOffset, yOffset);
        if (autoDismissDuration > 0) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(popup::dismiss, autoDismissDuration);
        }
    }

    private int[] measure() {
        int widthSpec = popup.getWidth() >= 0
                ? View.MeasureSpec.makeMeasureSpec(popup.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = popup.getHeight() >= 0
                ? View.MeasureSpec.makeMeasureSpec(popup.getHeight(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(widthSpec, heightSpec);
        return new int[] { content.getMeasuredWidth(), content.getMeasuredHeight() };
    }

    private static int dp(Context context, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    public static final class Builder {
        private final Context context;
        private int width = Integer.MIN_VALUE;
        private int height = Integer.MIN_VALUE;
        private int padding;
        private float textSize = 12f;
        private float cornerRadius;
        private float alpha = 1f;
        private CharSequence text = "";
        private int textColor = Color.WHITE;
        private int backgroundColor = Color.BLACK;
        private BalloonAnimation animation;
        private long autoDismissDuration;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * This stub drops the arrow size, and the orientation and position setters below are
         * dropped too, unlike the Balloon library, which draws an arrow from them.
         */
        public Builder setArrowSize(int arrowSize) {
            return this;
        }

        public Builder setArrowOrientation(ArrowOrientation arrowOrientation) {
            return this;
        }

        public Builder setArrowPosition(float arrowPosition) {
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setBalloonAnimation(BalloonAnimation animation) {
            this.animation = animation;
            return this;
        }

        public Builder setAutoDismissDuration(long autoDismissDuration) {
            this.autoDismissDuration = autoDismissDuration;
            return this;
        }

        public Balloon build() {
            return new Balloon(this);
        }
    }
}
