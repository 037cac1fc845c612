/*
 * Builds the view tree for a landing page: a root frame holding content, bottom container and
 * overlay frames, stacked in that order and all filling the parent. buildSpec turns a display
 * config into fixed dp sizes. createLayout applies only the spec's top padding, converted to
 * pixels, to the root. The overlay starts hidden but clickable.
 */
package com.bytedance.sdk.openadsdk.landingpage;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.utils.SessionToken;

public final class LayoutFactory {

    private FrameLayout.LayoutParams matchParentParams() {
        // -1 is the match-parent size in both directions.
        return new FrameLayout.LayoutParams(-1, -1);
    }

    public ContainerViews createLayout(Context context, AdDisplayConfig config) {
        // A null context yields no views, while a null config still works and produces a
        // zero-padding spec.
        if (context == null) {
            return null;
        }

        LayoutSpec spec = buildSpec(config);
        FrameLayout root = new FrameLayout(context);
        FrameLayout content = new FrameLayout(context);
        FrameLayout bottomContainer = new FrameLayout(context);
        FrameLayout overlay = new FrameLayout(context);
        int topPadding = spec.getTopPadding();
        // Padding is applied only when positive, so the zero case leaves the root's default
        // padding untouched.
        if (topPadding > 0) {
            root.setPadding(0, SessionToken.dpToPx(context, topPadding), 0, 0);
        }
        // 8 is View.GONE; because it is clickable, the overlay consumes taps over the layers
        // beneath once it is made visible.
        overlay.setVisibility(8);
        overlay.setClickable(true);
        // Adding order sets drawing order: later children draw over earlier ones, so the overlay
        // sits on top.
        root.addView(content, matchParentParams());
        root.addView(bottomContainer, matchParentParams());
        root.addView(overlay, matchParentParams());
        return new ContainerViews(root, content, bottomContainer, overlay, spec);
    }

    public LayoutSpec buildSpec(AdDisplayConfig config) {
        boolean directCreative = config != null && config.isDirectCreative();
        boolean endcard = config != null && config.isEndcardMode();
        boolean skippable = config != null && config.isSkippable();
        // Any one of the three flags gives 58 dp for every size, otherwise every size is 0; e.g. a
        // config that is only skippable yields 58/58/58.
        int topPaddingDp = directCreative || endcard || skippable ? 58 : 0;
        int sideMarginDp = topPaddingDp;
        int bottomMarginDp = topPaddingDp;
        return new LayoutSpec(topPaddingDp, sideMarginDp, bottomMarginDp, directCreative, endcard, skippable);
    }

    public static final class ContainerViews {

        private final FrameLayout root;
        private final FrameLayout content;
        private final FrameLayout bottomContainer;
        private final FrameLayout overlay;
        private final LayoutSpec spec;

        private ContainerViews(FrameLayout root, FrameLayout content, FrameLayout bottomContainer,
                               FrameLayout overlay, LayoutSpec spec) {
            this.root = root;
            this.content = content;
            this.bottomContainer = bottomContainer;
            this.overlay = overlay;
            this.spec = spec;
        }

        public FrameLayout getOverlay() {
            return overlay;
        }

        public FrameLayout getRoot() {
            return root;
        }

        public FrameLayout getBottomContainer() {
            return bottomContainer;
        }

        public FrameLayout getContent() {
            return content;
        }
    }

    public static final class LayoutSpec {

        private final int topPadding;
        private final int sideMargin;
        private final int bottomMargin;
        private final boolean creativeMode;
        private final boolean endcardMode;
        private final boolean skippable;

        private LayoutSpec(int topPadding, int sideMargin, int bottomMargin, boolean creativeMode,
                           boolean endcardMode, boolean skippable) {
            this.topPadding = topPadding;
            this.sideMargin = sideMargin;
            this.bottomMargin = bottomMargin;
            this.creativeMode = creativeMode;
            this.endcardMode = endcardMode;
            this.skippable = skippable;
        }

        public int getTopPadding() {
            return topPadding;
        }
    }
}
