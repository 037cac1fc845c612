/*
 * Decides what to prepare after a material is added to the shared material list. An "ad" that
 * follows the added one is offered to the listener for attachment and then loaded. If the added
 * material is itself an ad, that load waits under it as a pending child until onAdProgress reports
 * enough progress. An enabled non-ad page is handed to onPageReady, and an "agg_endcard" material
 * may also be scheduled if its listener status allows it. The id sets keep each load and attach to
 * one call per id until onAdRemoved clears that id everywhere.
 */
package com.bytedance.sdk.openadsdk.ad.pagemanager;

import com.bytedance.sdk.openadsdk.ad.model.AdMaterial;
import com.bytedance.sdk.openadsdk.ad.model.MaterialList;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AdChainScheduler {
    private final Listener listener;
    private final MaterialList materialList;
    /**
     * Ids already passed to onPageReady; a second dispatch of the same id goes through only for an
     * agg_endcard whose status is 3.
     */
    private final Set<String> preparedPages = new HashSet<>();
    /**
     * Parent ad id mapped to the child ad ids whose load is held back until that parent reports
     * enough progress.
     */
    private final Map<String, Set<String>> pendingChildren = new HashMap<>();
    /**
     * Progress threshold per parent, compared in onAdProgress; each addPending call overwrites the
     * previous value for that parent.
     */
    private final Map<String, Integer> releaseDelays = new HashMap<>();
    /**
     * Parents whose pending children were released; the entry is dropped when a fresh pending set
     * starts for that parent.
     */
    private final Set<String> releasedParents = new HashSet<>();
    /**
     * Ids passed to onAttach; Set.add failing on a duplicate keeps each ad to one attach until it
     * is removed.
     */
    private final Set<String> attachedAds = new HashSet<>();
    /**
     * Ids passed to onLoadAd; addPending also checks it so that an already loaded child is never
     * queued again.
     */
    private final Set<String> loadedAds = new HashSet<>();
    /**
     * Parents that reported progress below their threshold while children were still pending.
     */
    private final Set<String> waitingParents = new HashSet<>();

    /**
     * Callbacks to the host; the getAdStatus values 0 to 3 are read by canShowAgg and
     * dispatchPage.
     */
    public interface Listener {
        void onPageReady(AdMaterial adMaterial);

        void onAttach(AdMaterial adMaterial, AdMaterial adMaterial2);

        void onRemoved(String str);

        int getAdStatus(AdMaterial adMaterial);

        void onLoadAd(AdMaterial adMaterial);

        boolean canAttach(AdMaterial adMaterial, AdMaterial adMaterial2);
    }

    public AdChainScheduler(MaterialList adModuleModel, Listener adChainListener) {
        this.materialList = adModuleModel;
        this.listener = adChainListener;
    }

    /**
     * Set.add returns false for an id already present, so onLoadAd fires at most once per id; ads
     * without an id are never loaded.
     */
    private void dispatchLoad(AdMaterial next) {
        if (next != null && next.getId() != null && this.loadedAds.add(next.getId())) {
            describeAd(next);
            this.listener.onLoadAd(next);
        }
    }

    private boolean sameId(AdMaterial first, AdMaterial adMaterial) {
        return first != null && adMaterial != null && first.getId() != null && first.getId().equals(adMaterial.getId());
    }

    /**
     * Matches by id rather than by reference, so an equal-id copy is found at the same position;
     * returns -1 for a null id or when the id is absent.
     */
    private int indexOf(AdMaterial first) {
        if (first == null || first.getId() == null) {
            return -1;
        }
        List<AdMaterial> list = currentAds();
        for (int i = 0; i < list.size(); i++) {
            if (sameId(first, list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private String describeAd(AdMaterial adMaterial) {
        if (adMaterial == null) {
            return "null";
        }
        return adMaterial.getId() + "(" + adMaterial.getType() + ")";
    }

    /**
     * Returns null when the material is not in the list or is the last one.
     */
    private AdMaterial nextOf(AdMaterial first) {
        List<AdMaterial> list = currentAds();
        int index = indexOf(first);
        if (index >= 0 && index + 1 < list.size()) {
            return list.get(index + 1);
        }
        return null;
    }

    /**
     * A missing listener or material counts as status 0.
     */
    private int statusOf(AdMaterial next) {
        if (this.listener == null || next == null) {
            return 0;
        }
        return this.listener.getAdStatus(next);
    }

    /**
     * Returns the first agg_endcard in list order; any later ones are never picked here.
     */
    private AdMaterial findAggEndcard() {
        List<AdMaterial> list = currentAds();
        for (int i = 0; i < list.size(); i++) {
            AdMaterial next = list.get(i);
            if (next != null && "agg_endcard".equals(next.getType())) {
                return next;
            }
        }
        return null;
    }

    /**
     * onAttach fires only when the ad is enabled, has type "ad", directly follows first in the
     * list, the listener's canAttach agrees, and its id has not been attached before.
     */
    private void tryAttach(AdMaterial first, AdMaterial adMaterial) {
        if (adMaterial != null) {
            adMaterial.isEnabled();
        }
        sameId(adMaterial, nextOf(first));
        boolean canReplace = isAttachable(first, adMaterial);
        describeAd(first);
        describeAd(adMaterial);
        if (!canReplace) {
            describeAd(first);
            describeAd(adMaterial);
        } else if (!this.listener.canAttach(first, adMaterial)) {
            describeAd(first);
            describeAd(adMaterial);
        } else if (!this.attachedAds.add(adMaterial.getId())) {
            describeAd(adMaterial);
        } else {
            describeAd(first);
            adMaterial.getId();
            this.listener.onAttach(first, adMaterial);
        }
    }

    /**
     * Ads are attached before their load is scheduled; a disabled non-ad material is skipped, and
     * an enabled one is sent to dispatchPage.
     */
    private void schedule(AdMaterial first, AdMaterial next, String reason) {
        if (next == null) {
            return;
        }
        if ("ad".equals(next.getType())) {
            tryAttach(first, next);
            scheduleAd(first, next, reason);
        } else if (!next.isEnabled()) {
            describeAd(next);
            describeAd(first);
        } else {
            describeAd(next);
            describeAd(first);
            dispatchPage(next);
        }
    }

    /**
     * A child that is already loaded is ignored. When the parent's set is new or was emptied, its
     * waiting and released flags are cleared so that a new round starts fresh.
     */
    private void addPending(String parentId, String childId, int delayMs) {
        if (parentId != null && childId != null && !this.loadedAds.contains(childId)) {
            Set<String> deps = this.pendingChildren.get(parentId);
            if (deps == null) {
                deps = new HashSet<>();
                this.pendingChildren.put(parentId, deps);
            }
            if (deps.isEmpty()) {
                this.waitingParents.remove(parentId);
                this.releasedParents.remove(parentId);
            }
            deps.add(childId);
            this.releaseDelays.put(parentId, Integer.valueOf(delayMs));
        }
    }

    // Status 0 allows the end card only on the first page, 3 always allows it, 1 and 2 block it.
    private boolean canShowAgg(AdMaterial next, boolean firstShownInWindow) {
        // Any status outside 0 to 3 also blocks the end card.
        int status = statusOf(next);
        if (status == 0) {
            if (firstShownInWindow) {
                return true;
            }
            describeAd(next);
            return false;
        } else if (status == 2) {
            describeAd(next);
            return false;
        } else if (status == 1) {
            describeAd(next);
            return false;
        } else if (status != 3) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The first dispatch of an id always reaches onPageReady. A repeat is allowed only for an
     * agg_endcard with status 3; for example, a prepared end card with status 0 returns early.
     */
    private void dispatchPage(AdMaterial next) {
        if (next != null && next.getId() != null) {
            if (this.preparedPages.contains(next.getId())) {
                int status = statusOf(next);
                if (status == 2) {
                    describeAd(next);
                    return;
                } else if (status == 1) {
                    describeAd(next);
                    return;
                } else if (!"agg_endcard".equals(next.getType())) {
                    describeAd(next);
                    return;
                } else if (status != 3) {
                    describeAd(next);
                    return;
                } else {
                    describeAd(next);
                }
            }
            this.listener.onPageReady(next);
            this.preparedPages.add(next.getId());
        }
    }

    private boolean isAttachable(AdMaterial first, AdMaterial adMaterial) {
        if (first == null || adMaterial == null || !adMaterial.isEnabled() || !"ad".equals(adMaterial.getType()) || !sameId(adMaterial, nextOf(first))) {
            return false;
        }
        return true;
    }

    /**
     * True only when first has the same id as the head of the list; an empty list gives false.
     */
    private boolean isFirst(AdMaterial first) {
        List<AdMaterial> list = currentAds();
        if (first == null || list.isEmpty() || !sameId(first, list.get(0))) {
            return false;
        }
        return true;
    }

    // Wait seconds outside 1..100 fall back to 50; the result is scaled by 10.
    private int releaseDelay(AdMaterial next) {
        // A missing config gives 500, the same as the fallback of 50 seconds times 10; for
        // example, 8 gives 80, while 0 or 150 gives 500.
        if (next == null || next.getConfig() == null) {
            return 500;
        }
        int maxWaitSec = next.getConfig().getMaxWaitSeconds();
        if (maxWaitSec <= 0 || maxWaitSec > 100) {
            maxWaitSec = 50;
        }
        return maxWaitSec * 10;
    }

    /**
     * Falls back to an empty list, so every lookup finds nothing when there is no list.
     */
    private List<AdMaterial> currentAds() {
        MaterialList adModuleModel = this.materialList;
        if (adModuleModel == null || adModuleModel.getMaterials() == null) {
            return Collections.emptyList();
        }
        return this.materialList.getMaterials();
    }

    /**
     * Schedules the direct successor, then may add the end card. For the list [A(ad), B(ad),
     * E(agg_endcard)] and A added: B is attached and queued under A; E is not the successor, A is
     * first and status 0 passes, so E goes to dispatchPage.
     */
    private void scheduleNext(AdMaterial first) {
        AdMaterial next = nextOf(first);
        boolean hasNext = true;
        if (next != null && "ad".equals(next.getType())) {
            schedule(first, next, "ad".equals(first.getType()) ? "default_immediate_next_ad_delayed" : "default_immediate_next_ad_immediate");
        } else if (next != null) {
            schedule(first, next, "default_immediate_next_non_ad");
        } else {
            hasNext = false;
        }
        AdMaterial aggs = findAggEndcard();
        boolean firstAd = isFirst(first);
        // Without a successor, the end card is still tried when first heads the list, and it is
        // never scheduled twice when it is itself the successor.
        if (aggs != null && !sameId(next, aggs) && (firstAd || hasNext) && canShowAgg(aggs, firstAd)) {
            schedule(first, aggs, firstAd ? "default_first_page_agg" : "default_retry_agg");
        }
        if (!hasNext && aggs == null) {
            describeAd(first);
        }
    }

    /**
     * When both the previous and the next material are ads, the load is queued under the previous
     * one with its release delay; otherwise it is loaded now.
     */
    private void scheduleAd(AdMaterial first, AdMaterial adMaterial, String reason) {
        if (adMaterial != null && adMaterial.getId() != null && !this.loadedAds.contains(adMaterial.getId())) {
            if (bothAds(first, adMaterial)) {
                int delayMs = releaseDelay(first);
                describeAd(adMaterial);
                describeAd(first);
                addPending(first.getId(), adMaterial.getId(), delayMs);
                return;
            }
            dispatchLoad(adMaterial);
        }
    }

    private boolean bothAds(AdMaterial first, AdMaterial adMaterial) {
        return first != null && adMaterial != null && "ad".equals(first.getType()) && "ad".equals(adMaterial.getType());
    }

    /**
     * Entry point; does nothing without a list, a listener or a material.
     */
    public void onAdAdded(AdMaterial first) {
        if (this.materialList == null || this.listener == null || first == null) {
            return;
        }
        describeAd(first);
        scheduleNext(first);
    }

    /**
     * The listener hears first; the id is then cleared from every set and map, including as a
     * child of other parents, so a re-added material with that id can be attached and loaded
     * again.
     */
    public void onAdRemoved(String adId) {
        Listener adChainListener = this.listener;
        if (adChainListener != null) {
            adChainListener.onRemoved(adId);
        }
        this.preparedPages.remove(adId);
        this.attachedAds.remove(adId);
        this.loadedAds.remove(adId);
        this.pendingChildren.remove(adId);
        this.releaseDelays.remove(adId);
        this.waitingParents.remove(adId);
        this.releasedParents.remove(adId);
        for (Set<String> set : this.pendingChildren.values()) {
            set.remove(adId);
        }
    }

    /**
     * Parents with no pending children are ignored. Progress below the threshold (500 if none is
     * stored) only marks the parent as waiting. For example, with threshold 500, a report of 300
     * waits and a report of 500 releases the children.
     */
    public void onAdProgress(String parentId, int delayMs) {
        if (parentId != null) {
            Set<String> set = this.pendingChildren.get(parentId);
            if (set != null && !set.isEmpty()) {
                if (delayMs < (this.releaseDelays.containsKey(parentId) ? this.releaseDelays.get(parentId).intValue() : 500)) {
                    this.waitingParents.add(parentId);
                    return;
                }
                // The set is removed before the loads are dispatched, so a child whose material
                // cannot be found is dropped and is not retried.
                Set<String> deps = this.pendingChildren.remove(parentId);
                this.releaseDelays.remove(parentId);
                this.waitingParents.remove(parentId);
                if (deps != null && !deps.isEmpty()) {
                    if (this.releasedParents.add(parentId)) {
                        deps.toString();
                    }
                    for (String depId : deps) {
                        AdMaterial depArm = this.materialList == null ? null : this.materialList.findMaterial(depId);
                        if (depArm != null) {
                            dispatchLoad(depArm);
                        }
                    }
                }
            }
        }
    }
}
