/*
 * Wraps an optional page controller for an entry popup and forwards show, hide and lifecycle calls
 * to it, doing nothing when it is absent. The real logic is in showEntryPage. It passes the
 * preflight material list to the error handler. It stops and reports a fatal preflight event when
 * the list is missing or fatal. Otherwise it resolves, builds and shows the requested page, and a
 * failed build is reported instead of shown. Reports go to the top-bar controller and material
 * events go to the reward page controller, each skipped when its receiver is null.
 */
package com.bytedance.sdk.openadsdk.ad.pagemanager;

import com.bytedance.sdk.openadsdk.limit.ActionErrorHandler;
import com.bytedance.sdk.openadsdk.ad.material.MaterialList;

import java.util.Objects;

public final class EntryPopupController {

    private final RewardPageController listener;
    private final AdPageController popup;
    private final StatsLogger materialStore;
    private final ActionErrorHandler errorHandler;
    private final MaterialList preflight;
    private final TopbarController reporter;

    public EntryPopupController(RewardPageController listener, MaterialList preflight,
                                AdPageController popup, TopbarController reporter,
                                ActionErrorHandler errorHandler, StatsLogger materialStore) {
        this.listener = listener;
        this.preflight = preflight;
        this.popup = popup;
        this.reporter = reporter;
        this.errorHandler = errorHandler;
        this.materialStore = materialStore;
    }

    /**
     * Looks up the event bundle stored under eventType and hands it to the reward page listener; a
     * null store, null listener or null bundle silently drops the event.
     */
    private void dispatchMaterial(String eventType) {
        if (materialStore == null || listener == null) {
            return;
        }

        EventBundle payload = materialStore.getEvent(eventType);
        if (payload == null) {
            return;
        }

        listener.onMaterialEvent(payload);
    }

    /**
     * Forwards type and reason to the top-bar controller when one exists; reason may be null, as
     * in the missing-preflight case below.
     */
    private void reportEvent(EventType type, Object reason) {
        Objects.toString(type);
        Objects.toString(reason);
        TopbarController manager = reporter;
        if (manager != null) {
            manager.onEvent(type, reason);
        }
    }

    public void hide() {
        AdPageController controller = popup;
        if (controller != null) {
            controller.hide();
        }
    }

    public StatsLogger getMaterialStore() {
        return materialStore;
    }

    public String getEntryPage() {
        return popup == null ? null : popup.getEntryPage();
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void pause() {
        AdPageController controller = popup;
        if (controller != null) {
            controller.pause();
        }
    }

    public void release() {
        AdPageController controller = popup;
        if (controller != null) {
            controller.release();
        }
    }

    public void close() {
        AdPageController controller = popup;
        if (controller != null) {
            controller.close();
        }
    }

    public PopupPages.DialogPage getCurrentPage() {
        // Returns null when there is no popup; otherwise it reads the current page from the page
        // state, so that state must be non-null.
        return popup == null ? null : popup.getPageState().getCurrentPage();
    }

    public void resume() {
        AdPageController controller = popup;
        if (controller != null) {
            controller.resume();
        }
    }

    public void setDismissible(boolean canBeDismissed) {
        AdPageController controller = popup;
        if (controller != null) {
            controller.setDismissible(canBeDismissed);
        }
    }

    public void setLoading(boolean loading) {
        AdPageController controller = popup;
        if (controller != null) {
            controller.setLoading(loading);
        }
    }

    public void show() {
        AdPageController controller = popup;
        if (controller != null) {
            controller.show();
        }
    }

    public void showEntryPage(String targetPage) {
        MaterialList preflightResult = preflight;
        AdPageController controller = popup;
        // A missing preflight list or popup counts as a fatal preflight, but unlike the isFatal
        // branch it dispatches no material event and passes no diagnostics.
        if (preflightResult == null || controller == null) {
            reportEvent(EventType.FATAL_PREFLIGHT, null);
            return;
        }

        // Diagnostics reach the error handler before the fatal check, so they are handled on both
        // the fatal path and the normal show path.
        if (errorHandler != null) {
            errorHandler.handle(preflightResult.getDiagnostics());
        }
        if (preflightResult.isFatal()) {
            Objects.toString(preflightResult.getDiagnostics());
            dispatchMaterial("fatal_preflight");
            reportEvent(EventType.FATAL_PREFLIGHT, preflightResult.getDiagnostics());
            return;
        }

        // Fall back to the preflight's default page when the target cannot be resolved
        String page = controller.resolveEntryPage(targetPage);
        if (page == null) {
            page = preflightResult.getDefaultEntryPage();
        }
        // A failed build reports the page that was tried, which may be the fallback default, and
        // nothing is shown.
        if (!controller.buildEntryPage(page)) {
            reportEvent(EventType.ENTRY_PAGE_BUILD_FAILED, page);
            return;
        }
        controller.showEntryPage(page);
    }
}
