/*
 * Host-side contract for the dislike manager; of its methods, the manager here calls only
 * getContext, which must return an Activity for dislikes to show.
 */
package com.bytedance.sdk.openadsdk.ad.pagemanager;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Explicit host dependency for {@link DynamicLinkDislikeManager}.
 */
public interface DislikeHost {

    ViewGroup getContainer();

    Context getContext();

    boolean isEnabled();

    void setRenderListener(PageEvent2 event);

    void setOffset(float offset);

    void sendEvent(EventType type, Object data);

    void clearState();
}
