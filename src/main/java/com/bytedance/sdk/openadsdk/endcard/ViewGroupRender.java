/*
 * Page class for playable materials that can prepare its already attached view for prerendering.
 * preparePrerender marks a PlayablePageController renderer for prerender, then moves the page view
 * to the top of the handler's container and makes it invisible. The page view comes from
 * EndcardPageBase, so without an earlier onAttach nothing is moved.
 */
package com.bytedance.sdk.openadsdk.endcard;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ad.pagemanager.ActiveAdHolder;
import com.bytedance.sdk.openadsdk.dynamic.resolve.AdHandle;
import com.bytedance.sdk.openadsdk.dynamic.resolve.PlayablePageController;

public final class ViewGroupRender extends EndcardPageBase {

    public ViewGroupRender(EndcardHandler adContext, EndcardConfig renderInfo) {
        super(adContext, renderInfo);
    }

    /**
     * Index of the topmost child: 0 when empty, otherwise count minus one, so 3 children give 2.
     */
    private int lastChildIndex(ViewGroup container) {
        if (container == null || container.getChildCount() <= 0) {
            return 0;
        }
        return Math.max(0, container.getChildCount() - 1);
    }

    private void stackPageView() {
        EndcardHandler renderContext = getRenderContext();
        if (renderContext == null || renderContext.getViewHolder() == null || renderContext.getViewHolder().getContainer() == null) {
            getSlotId();
            return;
        }
        View pageView = getPageView();
        if (pageView == null) {
            return;
        }
        ViewGroup container = renderContext.getViewHolder().getContainer();
        if (pageView.getParent() == container) {
            // A view at index 0 of 3 children is removed, then added back at min(2, 2) = 2, the
            // end of the now two-child list, which makes it topmost.
            int currentIndex = container.indexOfChild(pageView);
            int targetIndex = lastChildIndex(container);
            if (currentIndex != targetIndex && currentIndex >= 0 && targetIndex >= 0) {
                container.removeView(pageView);
                container.addView(pageView, Math.min(targetIndex, container.getChildCount()), matchParentParams());
            }
        } else {
            if (pageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) pageView.getParent()).removeView(pageView);
            }
            // Appends after the current last child. With two children the view lands at
            // index 2, so it becomes topmost.
            container.addView(pageView, container.getChildCount(), matchParentParams());
            getSlotId();
            container.getChildCount();
        }
        // 4 is View.INVISIBLE: the view keeps its place in layout but is not drawn.
        pageView.setVisibility(4);
    }

    private ViewGroup.LayoutParams matchParentParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void preparePrerender(ActiveAdHolder adHolder) {
        AdHandle renderer = getRenderer();
        if (renderer instanceof PlayablePageController) {
            ((PlayablePageController) renderer).markPrerender();
        }
        stackPageView();
        getSlotId();
        if (getPageView() != null) {
            getPageView().getParent();
        }
    }
}
