package unnamed;

public final class AdProgressListener implements AdEventListener {
    public final int mode;
    public final VastController owner;

    public AdProgressListener(VastController controller, int mode) {
        this.mode = mode;
        this.owner = controller;
    }


    @Override
    public void onAdStarted(AdObject ad) {
        owner.startPlayback();
    }

    @Override
    public void onAdPrepared(AdObject ad, PrivacySheetParams params) {

    }
    @Override
    public void onAdResumed(AdObject ad) {
        if (owner.skipState.resumable) {
            VastController.resumePlayback(owner);
            ad.show(null, owner, false);
        }
    }

    @Override
    public void onAdCompleted(AdObject ad) {

    }

    public void onAdProgress(float playedFraction, int totalTimeMs, int displayTimeMs) {
        switch(mode) {
            case 0:
                if (!owner.skipState.skipped) {
                    float skipDurationMs = owner.skipState.skipOffsetSec * 1000.0F;
                    if (skipDurationMs != 0.0F) {
                        // Progress toward the skip offset
                        VastTracker tracker = owner.tracker;
                        int remainingSkipDurationMs = tracker.skipDuration;
                        float realRemainingTime = skipDurationMs - (float)displayTimeMs;
                        int skipProgress = (int)((float)displayTimeMs * 100.0F / skipDurationMs);
                        DebugLog.debug(owner.tag, "Skip percent: %s", skipProgress);
                        if (skipProgress < 100 && owner.skipListener != null) {
                            int skipRemaining = (int)Math.ceil(realRemainingTime / 1000.0);
                            owner.skipListener.onProgressUpdate(skipProgress, skipRemaining);
                        }


                        if (realRemainingTime <= 0.0F) {
                            owner.skipState.skipOffsetSec = 0.0F;
                            owner.skipState.skipped = true;
                            VastController.finishSkip(owner);
                        }
                    }
                }
                break;
            default:
                String logTag = owner.tag;
                if (owner.positions.size() == 2 && (Integer) owner.positions.getFirst() > (Integer) owner.positions.getLast()) {
                    DebugLog.warning(logTag, "Playing progressing error: seek");
                    owner.positions.removeFirst();
                }

                if (owner.positions.size() == 19) {
                    int firstElement = (Integer) owner.positions.getFirst();
                    int lastElement = (Integer) owner.positions.getLast();
                    DebugLog.debug(logTag, "Playing progressing position: last=%d, first=%d)", lastElement, firstElement);
                    if (lastElement > firstElement) {
                        owner.positions.removeFirst();
                    } else {
                        owner.positions.removeFirst();
                        ++owner.hangCount;
                        if (owner.hangCount >= 3) {
                            owner.fail(AdError.of("Playing progressing error: video hang detected"));
                            return;
                        }
                    }
                }

                try {
                    owner.positions.addLast(displayTimeMs);
                    if (totalTimeMs != 0 && displayTimeMs > 0 && owner.progressListener != null) {
                        DebugLog.debug(logTag, "Playing progressing percent: %s", playedFraction);
                        if (owner.maxPercent < playedFraction) {
                            owner.maxPercent = playedFraction;
                            int totalDurationSec = totalTimeMs / 1000;
                            int minSec = Math.min(totalDurationSec, (int) Math.ceil((double) ((float) displayTimeMs / 1000.0F)));
                            owner.progressListener.onProgressChanged(playedFraction, minSec, totalDurationSec);
                        }
                    }
                } catch (Exception ignored) {
                }
        }

    }

    @Override
    public void onAdError(AdObject ad, AdError error) {
        owner.showError(error);
    }

    @Override
    public void onAdViewed(AdObject ad, String message, AdInteraction callback) {



    }

    @Override
    public void onAdShown(AdObject ad, String message, AdInteraction callback) {

    }

    @Override
    public void onAdLoaded(AdObject ad, String message) {

    }

    @Override
    public void onCompanionExpired(AdObject ad, AdError error) {
        VastController listener = owner;

        DebugLog.warning(listener.tag, "handleCompanionExpired - %s", error);
        if (listener.tracker != null) {
            listener.tracker.track(LogTagFactory.COMPANION_EXPIRED);
        }

        if (listener.companion != null) {
            listener.finishCompanion();
            listener.refresh(true);
        }

    }

    @Override
    public void onAdFailed(AdObject ad, AdError error) {
        owner.showError(error);
    }

    @Override
    public void onAdClicked(AdObject ad, String url, AdInteraction interaction) {
        interaction.record();
        owner.openUrl(this.owner.companion, url);
    }
}
