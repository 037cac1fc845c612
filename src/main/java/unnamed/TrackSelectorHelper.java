package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public final class TrackSelectorHelper {
   public static final SortOrder DEFAULT_ORDER;
   public final Object lock;
   public final Context applicationContext;
   public final TrackSelectionFactory bufferPool;
   public TrackSelectionParameters parameters;
   public AudioAttributesConfig audioCapabilities;
   public PlaybackController playbackController;
   public BandwidthMeter bandwidthMeter;
   public OffloadSupportInfo mappedTrackInfo;

   static {
      CaseFunction comparator = new CaseFunction(14);
      DEFAULT_ORDER = new ComparatorSortOrder(comparator);
   }

   public TrackSelectorHelper(Context context) {
      TrackSelectionFactory trackSelectionFactory = new TrackSelectionFactory(3);
      TrackSelectionParameters parameters = TrackSelectionParameters.DEFAULT;
      this.lock = new Object();
      this.applicationContext = context.getApplicationContext();
      this.bufferPool = trackSelectionFactory;
      if (parameters != null) {
         this.parameters = parameters;
      } else {
         parameters.getClass();
         ParametersBuilder builder = new ParametersBuilder(parameters);
         builder.set(parameters);
         this.parameters = new TrackSelectionParameters(builder);
      }
      this.audioCapabilities = AudioAttributesConfig.DEFAULT;
   }

   public static Pair selectTrackCandidates(int rendererType, MappedTrackGroups mappedTrackGroups, int[][][] formatSupport, TrackInfoProvider candidateSelector, Comparator selectionComparator) {

      // Collect groups of candidates that can be played
      ArrayList candidateChunks = new ArrayList();

      // for each renderer
      for(int rendererIndex = 0; rendererIndex< mappedTrackGroups.rendererCount; ++rendererIndex) {
         // If track type (rendererType=VIDEO,AUDIO,TEXT..) matches the renderer type
         if (rendererType == mappedTrackGroups.rendererTypes[rendererIndex]) {
            TrackGroupArray trackGroupArray = mappedTrackGroups.trackGroups[rendererIndex];

            // for each trackGroup with rank
            for(int groupIndex = 0; groupIndex < trackGroupArray.length; ++groupIndex) {
               TrackGroup trackGroup = trackGroupArray.get(groupIndex);
               int[] rankSupport = formatSupport[rendererIndex][groupIndex]; // get rank for the group
               MediaPeriodList trackCandidates = candidateSelector.getTrackCandidates(rendererIndex, trackGroup, rankSupport);

               // marks candidates already grouped with an earlier one
               boolean[] isDuplicate = new boolean[trackGroup.length];

               // for each format in the trackGroup
               for(int singleIndex = 0; singleIndex < trackGroup.length; ++singleIndex) {
                  ListSlot trackCandidate = (ListSlot)trackCandidates.get(singleIndex);
                  int trackCandidateOrder = trackCandidate.getOrder();

                  if (!isDuplicate[singleIndex] && trackCandidateOrder != 0) {
                     // not grouped yet and order is not 0 (none)
                     Object trackCandidateChunks;

                     if (trackCandidateOrder == 1) {
                        // if the candidate order is 1, it forms a group on its own
                        trackCandidateChunks = ImmutableIntSet.of(trackCandidate);
                     } else {
                        // create a list that can store all the matching formats in the trackGroup
                        trackCandidateChunks = new ArrayList();
                        ((List)(Object)trackCandidateChunks).add(trackCandidate);

                        // add later formats of order 2 that match this candidate
                        for(int startPos = singleIndex + 1; startPos < trackGroup.length; ++startPos) {
                           ListSlot currentTrackCandidate = (ListSlot)trackCandidates.get(startPos);
                           if (currentTrackCandidate.getOrder() == 2 && trackCandidate.isSameAs(currentTrackCandidate)) {
                              ((List)(Object) trackCandidateChunks).add(currentTrackCandidate);
                              isDuplicate[startPos] = true;
                           }
                        }
                     }
                     // add the group to the collected candidates
                     candidateChunks.add(trackCandidateChunks);
                  }
               }
            }
         }
      }

      // if no compatible formats are found, return
      if (candidateChunks.isEmpty()) {
         return null;
      } else {
         List candidates = (List)Collections.max(candidateChunks, selectionComparator);
         int[] tracks = new int[candidates.size()];

         // add the trackIndex to int[]
         for(int i = 0; i < candidates.size(); ++i) {
            tracks[i] = ((ListSlot)candidates.get(i)).slot;
         }

         // the first candidate of the best group
         ListSlot trackCandidate = (ListSlot)candidates.get(0);
         return Pair.create(new SelectionOverride(0, trackCandidate.owner, tracks), trackCandidate.order);
      }
   }

   public final TrackSelectionParameters getParameters() {
      TrackSelectionParameters current;
      synchronized(this.lock) {
         current = this.parameters;
      }
      return current;

   }

   public final void invalidateOnOffloadChange() {
      boolean invalidate = false;

      synchronized(this.lock) {
         if (this.parameters.constrainAudioChannelCount
                 && MathUtil.sdkInt >= 32
                 && this.mappedTrackInfo != null
                 && this.mappedTrackInfo.offloadSupported) {
            invalidate = true;
         }
      }

      if (invalidate) {
         if (this.playbackController != null) {
            this.playbackController.handler.sendEmptyMessage(10);
         }
      }

   }

   public final void clearParameters() {
      synchronized(this.lock) {
         this.parameters.getClass();
      }
   }

   public final void setParameters(TrackSelectionParameters parameters) {
      boolean changed = false;

      synchronized(this.lock) {
         changed = !this.parameters.equals(parameters);
         this.parameters = parameters;
      }

      if (changed) {
         boolean logError = parameters.constrainAudioChannelCount && this.applicationContext == null;
         if (logError) {
            LogUtil.warn("DefaultTrackSelector", "Audio channel count constraints cannot be applied without reference to Context. Build the track selector instance with one of the non-deprecated constructors that take a Context argument.");
         }
         if (this.playbackController != null) {
            this.playbackController.handler.sendEmptyMessage(10);

         }

      }
   }

   public static void putTrackOverrides(TrackGroupArray trackGroups, SelectionOverrideState selectionOverrideState, HashMap overrides) {

      // for each track group
      for(int i = 0; i < trackGroups.length; ++i) {
         TrackGroup group = trackGroups.get(i);
         TrackOverride override = (TrackOverride)selectionOverrideState.overrides.get(group);
         if (override != null) {
            TrackOverride existingOverride = (TrackOverride)overrides.get(override.group.id);
            if (existingOverride == null || existingOverride.tracks.isEmpty() && !override.tracks.isEmpty()) {
               overrides.put(override.group.id, override);
            }
         }
      }
   }

   public static int getFormatSupport(Format2 format, String preferredLanguage, boolean allowUndeterminedFormatSupport) {
      // exact match with the preferred language
      if (!TextUtils.isEmpty(preferredLanguage) && preferredLanguage.equals(format.language)) {
         return 4;
      } else {
         String formatLanguage = normalizeLanguage(preferredLanguage);
         String normalizedFormatLanguage = normalizeLanguage(format.language);
         if (normalizedFormatLanguage == null || formatLanguage == null) {
            return allowUndeterminedFormatSupport && normalizedFormatLanguage == null ? 1 : 0;
         } else if (!normalizedFormatLanguage.startsWith(formatLanguage) && !formatLanguage.startsWith(normalizedFormatLanguage)) {
            int sdkInt = MathUtil.sdkInt;
            String[] normalizedFormatTokens = normalizedFormatLanguage.split("-", 2);
            String[] languageTokens = formatLanguage.split("-", 2);
            return normalizedFormatTokens[0].equals(languageTokens[0]) ? 2 : 0;
         } else {
            return 3;
         }
      }
   }

   public static String normalizeLanguage(String language) {
      if (!TextUtils.isEmpty(language) && !TextUtils.equals(language, "und")) {
         return language;
      }
      return null;
   }
}
