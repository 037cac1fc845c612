/*
 * Turns the protobuf Rendering message stored in an ad response into a RenderConfig of phases,
 * view components, events, background, watermark and cache settings. The constructor reads the
 * creative profile and the optional click-tracking source into fields first. It then walks the
 * rendering message top-down, handing each ad and control component to parseViewComponent, which
 * uses the static helpers parseResource, parseBackground, parseColor, parseGradient and
 * parseImage. The helpers log through RenderingLog and return null when they cannot map a message,
 * so bad sub-objects are dropped instead of throwing. parseViewComponent reads creativeProfile and
 * clickTrackingObject, so those two fields must be set before any phase is parsed.
 */
package unnamed;

import io.bidmachine.EngagedClickTrackingObjectImpl;
import io.bidmachine.protobuf.rendering.Rendering;
import io.bidmachine.protobuf.rendering.RenderingFeature;
import io.bidmachine.protobuf.rendering.WatermarkAlgorithm;
import io.bidmachine.protobuf.rendering.WatermarkConfiguration;
import io.bidmachine.protobuf.rendering.WatermarkLocation;
import io.bidmachine.protobuf.rendering.WatermarkPayloadType;
import io.bidmachine.protobuf.sdk.ViewabilityConfiguration;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds its results in public final fields, each assigned exactly once by the constructor. Nothing
 * is parsed lazily: all work, logging and possible NullPointerExceptions from the null checks
 * happen during construction.
 */
public final class RenderingParser extends BaseParser {

    /**
     * Null when the response has no Rendering object under "rendering_configuration", when that
     * object is the protobuf default instance, or when the viewability configuration cannot be
     * mapped.
     */
    public final RenderConfig renderConfig;
    /**
     * Null unless the response object under "creativeProfileInfo" is a CreativeProfile;
     * parseViewComponent substitutes CreativeProfile.DEFAULT when it builds an engaged-click
     * config.
     */
    public final CreativeProfile creativeProfile;
    /**
     * Built from the constructor's click-tracking source, or null when none is given; the same
     * instance is handed to every EngagedClickConfig built by parseViewComponent.
     */
    public final EngagedClickTrackingObjectImpl clickTrackingObject;

    /**
     * adResponse must be non-null because it is dereferenced at once; clickTrackingSource may be
     * null. Both fields read by parseViewComponent are assigned here before the rendering message
     * is walked, which is the order that method depends on.
     */
    public RenderingParser(AdResponse adResponse, ClickTrackingSource clickTrackingSource) {
        super();
        RenderConfig config;

        // The null default means a missing key, and also a value of another type, leaves
        // creativeProfile null rather than failing.
        Object profileInfo = adResponse.getObject("creativeProfileInfo", null);
        this.creativeProfile = profileInfo instanceof CreativeProfile ? (CreativeProfile) profileInfo : null;
        if (clickTrackingSource != null) {
            this.clickTrackingObject = new EngagedClickTrackingObjectImpl(clickTrackingSource);
        } else {
            this.clickTrackingObject = null;
        }

        // instanceof also rejects null. The identity check against getDefaultInstance skips the
        // empty message that protobuf getters return for unset fields, so an empty configuration
        // yields a null renderConfig.
        Object renderingConfiguration = adResponse.getObject("rendering_configuration", null);
        if (renderingConfiguration instanceof Rendering && renderingConfiguration != Rendering.getDefaultInstance()) {
            Rendering renderingData = (Rendering) renderingConfiguration;

            // The environment comes from the shared RenderingEnvironment.INSTANCE holder, not from
            // the ad response, and is stored unchanged in the RenderConfig.
            RenderingEnvironment environment = (RenderingEnvironment) RenderingEnvironment.INSTANCE.getValue();

            Watermark watermark;
            // A watermark is built only when the configuration exists and its algorithm maps to
            // case 1 of the switch-mapping table; every other algorithm leaves watermark null.
            WatermarkConfiguration watermarkConfiguration = renderingData.getWatermarkConfiguration();
            if (watermarkConfiguration != null) {
                WatermarkAlgorithm algorithm = watermarkConfiguration.getAlgorithm();
                // A null algorithm is turned into -1 before indexing the mapping table, so it
                // never reaches ordinal() and simply fails the == 1 test.
                if ((algorithm == null ? -1 : WhenMappings.$EnumSwitchMapping$1[algorithm.ordinal()]) == 1) {
                    String payload;
                    WatermarkPayloadType payloadType = watermarkConfiguration.getPayloadType();
                    // The payload is the bid id only when the payload type maps to case 1. Any
                    // other type, including null, uses the creative id.
                    if ((payloadType == null ? -1 : WhenMappings.$EnumSwitchMapping$2[payloadType.ordinal()]) == 1) {
                        payload = adResponse.getString("bidId");
                    } else {
                        payload = adResponse.getString("creativeId");
                    }
                    // An id missing from the response becomes an empty string, so the Watermark
                    // never gets a null payload.
                    String payload2 = payload != null ? payload : "";
                    Integer parseColor = ParseUtils.parseColor(watermarkConfiguration.getBaseColorRgb());
                    // When the base colour string is missing or ParseUtils.parseColor cannot read
                    // it, the fixed fallback -16777216 is used instead.
                    int colorInt = parseColor != null ? parseColor.intValue() : -16777216;
                    WatermarkPosition st;
                    WatermarkLocation location = watermarkConfiguration.getLocation();
                    // Only mapped indices 1, 2, 3, 5 and 6 pick explicit positions. A null
                    // location (-1), index 4 and any unlisted index all fall to BOTTOM_LEFT.
                    switch (location == null ? -1 : WhenMappings.$EnumSwitchMapping$3[location.ordinal()]) {
                        case 1:
                            st = WatermarkPosition.TOP_LEFT;
                            break;
                        case 2:
                            st = WatermarkPosition.TOP_CENTER;
                            break;
                        case 3:
                            st = WatermarkPosition.TOP_RIGHT;
                            break;
                        case 5:
                            st = WatermarkPosition.BOTTOM_CENTER;
                            break;
                        case 6:
                            st = WatermarkPosition.BOTTOM_RIGHT;
                            break;
                        default:
                            st = WatermarkPosition.BOTTOM_LEFT;
                            break;
                    }

                    watermark = new Watermark(payload2, colorInt, st, 15);
                } else {
                    watermark = null;
                }
            } else {
                watermark = null;
            }
            // Dereferencing the environment throws NullPointerException if the holder returned
            // null, before any viewability or phase work is done.
            environment.getClass();

            // getClass() acts as a null check on the viewability message.
            // ViewabilityMapper.fromProto returning null is the one mapping failure that discards
            // the whole configuration.
            ViewabilityConfiguration viewabilityConfig = renderingData.getViewabilityConfiguration();
            viewabilityConfig.getClass();
            ViewabilitySettings viewability = ViewabilityMapper.fromProto(viewabilityConfig);

            // When viewability cannot be mapped, no orientation, cache type or phases are parsed:
            // the error is logged and renderConfig ends up null.
            if (viewability == null) {
                RenderingLog.logError(new LogMessage(4));
                config = null;
            } else {
                // phasesConfigItem keeps phases in sorted order. The default phase (sequence -1)
                // is held apart in defaultPhase and never appears in this list.
                LinkedList<PhaseConfig> phasesConfigItem = new LinkedList<>();
                HashMap<String, String> renderingCustomParams = new HashMap<>();
                PhaseConfig defaultPhase = null;

                // ORIENTATION_SYSTEM deliberately leaves orientation null, which looks the same
                // downstream as an invalid value. Invalid or unrecognised values go to logInvalid
                // with flag 1, while any other unexpected constant goes to logError with flag 0.
                Rendering.Orientation orientationRendering = renderingData.getOrientation();
                ScreenOrientation orientation = null;
                if (orientationRendering != null) {
                    switch (orientationRendering) {
                        case ORIENTATION_INVALID:
                        case UNRECOGNIZED:
                            RenderingLog.logInvalid(new OrientationLogMessage(orientationRendering, 1));
                            break;
                        case ORIENTATION_PORTRAIT:
                            orientation = ScreenOrientation.Portrait;
                            break;
                        case ORIENTATION_LANDSCAPE:
                            orientation = ScreenOrientation.Landscape;
                            break;
                        case ORIENTATION_SYSTEM:
                            break;
                        default:
                            RenderingLog.logError(new OrientationLogMessage(orientationRendering, 0));
                            break;
                    }
                }

                // The top-level background is optional; parseBackground returns null for an unset
                // message, and that null is passed on to RenderConfig.
                BackgroundStyle background = parseBackground(renderingData.getBackground());
                Map<String, String> customParamsTemp = renderingData.getCustomParamsMap();
                // Entries are copied into a fresh HashMap, so RenderConfig holds its own map
                // rather than the one returned by the message.
                renderingCustomParams.clear();
                if (customParamsTemp != null) {
                    renderingCustomParams.putAll(customParamsTemp);
                }
                // Cache type follows the same pattern as orientation. Here a null result is not
                // kept: it is replaced with FullLoad after the phases are parsed.
                Rendering.CacheType renderingType = renderingData.getCacheType();
                CacheMode cacheType = null;
                if (renderingType != null) {
                    switch (renderingType) {
                        case CACHE_TYPE_INVALID:
                        case UNRECOGNIZED:
                            RenderingLog.logInvalid(new CacheTypeLogMessage(renderingType, 1));
                            break;
                        case CACHE_TYPE_FULL_LOAD:
                            cacheType = CacheMode.FullLoad;
                            break;
                        case CACHE_TYPE_PARTIAL_LOAD:
                            cacheType = CacheMode.PartialLoad;
                            break;
                        case CACHE_TYPE_STREAM_LOAD:
                            cacheType = CacheMode.StreamLoad;
                            break;
                        default:
                            RenderingLog.logError(new CacheTypeLogMessage(renderingType, 0));
                            break;
                    }
                }
                if (cacheType == null) {
                    cacheType = null;
                }

                // The phase list is null-checked and copied into an ArrayList, so sorting with
                // PhaseComparator never touches the list returned by the message. Lists of zero or
                // one element skip the sort.
                List<Rendering.Phase> phasesTemp = renderingData.getPhasesList();
                phasesTemp.getClass();
                ArrayList<Rendering.Phase> sortedPhases = new ArrayList<>(phasesTemp);
                if (sortedPhases.size() > 1) {
                    ListUtils.sortWith(sortedPhases, new PhaseComparator(0));
                }

                // Each phase is parsed in sorted order. A null entry or the default-instance phase
                // yields a null phaseConfig and is skipped.
                for (Rendering.Phase phaseTemp : sortedPhases) {
                    PhaseConfig phaseConfig = null;
                    if (phaseTemp != null && phaseTemp != Rendering.Phase.getDefaultInstance()) {
                        int sequence = phaseTemp.getSequence();
                        ArrayList<ViewComponentConfig> adsItemConfig = new ArrayList<>();
                        ArrayList<ViewComponentConfig> controlsItemConfig = new ArrayList<>();
                        ArrayList<MethodConfig> methodsConfig = new ArrayList<>();
                        HashMap templateItemEventsTemp = new HashMap<>();
                        HashMap<String, String> customParams = new HashMap<>();
                        ArrayList<String> stateGroups = new ArrayList<>();
                        // Each phase has its own background, parsed with the same rules as the
                        // top-level one; it may be null.
                        BackgroundStyle phaseBackgroundTemp = parseBackground(phaseTemp.getBackground());
                        // State groups and custom params are copied into the phase's own
                        // collections, as with the top-level custom params.
                        ProtoStringList stateGroupsTemp = phaseTemp.getStateGroupsList();
                        stateGroupsTemp.getClass();
                        List stateGroupsItem = new ArrayList<>(stateGroupsTemp);
                        stateGroups.clear();
                        stateGroups.addAll(stateGroupsItem);
                        Map<String, String> customParamsTemp2 = phaseTemp.getCustomParamsMap();
                        customParams.clear();
                        if (customParamsTemp2 != null) {
                            customParams.putAll(customParamsTemp2);
                        }
                        // Phase-level features are passed to parseViewComponent for every ad and
                        // control, where they supply the engaged-click detector configuration.
                        List<RenderingFeature> phaseFeatures = phaseTemp.getFeaturesList();
                        phaseFeatures.getClass();
                        List<Rendering.Phase.ViewComponent> adsData = phaseTemp.getAdsList();
                        adsData.getClass();

                        // Ads whose parseViewComponent result is null, such as unset components or
                        // unmapped types, are dropped. The rest keep their message order.
                        for (Rendering.Phase.ViewComponent ad : adsData) {
                            ViewComponentConfig adConfig = this.parseViewComponent(ad, phaseFeatures);
                            if (adConfig != null) {
                                adsItemConfig.add(adConfig);
                            }
                        }

                        List<Rendering.Phase.ViewComponent> controlsData = phaseTemp.getControlsList();
                        controlsData.getClass();

                        // Controls are filtered the same way as ads; the continue skips components
                        // that failed to parse.
                        for (Rendering.Phase.ViewComponent control : controlsData) {
                            ViewComponentConfig controlConfig = this.parseViewComponent(control, phaseFeatures);
                            if (controlConfig == null) {
                                continue;
                            }

                            controlsItemConfig.add(controlConfig);
                        }

                        List<Rendering.Phase.Event> eventsData = phaseTemp.getEventsList();
                        eventsData.getClass();

                        // Events are mapped to EventType and grouped by source. An event whose
                        // name has no explicit case, including invalid or unrecognised names, logs
                        // an error with flag 2 and is dropped.
                        for (Rendering.Phase.Event eventTemp : eventsData) {
                            EventConfig eventData = null;
                            if (eventTemp != null && eventTemp != Rendering.Phase.Event.getDefaultInstance()) {
                                Rendering.Phase.Event.EventName eventName = eventTemp.getName();
                                EventType eventType = null;
                                if (eventName != null) {
                                    switch (eventName) {
                                        case EVENT_NAME_ON_IMPRESSION:
                                            eventType = EventType.OnImpression;
                                            break;
                                        case EVENT_NAME_ON_BILLABLE_IMPRESSION:
                                            eventType = EventType.OnBillableImpression;
                                            break;
                                        case EVENT_NAME_ON_CLICK:
                                            eventType = EventType.OnClick;
                                            break;
                                        case EVENT_NAME_ON_PROGRESS:
                                            eventType = EventType.OnProgress;
                                            break;
                                        case EVENT_NAME_ON_NAVIGATE:
                                            eventType = EventType.OnNavigate;
                                            break;
                                        case EVENT_NAME_ON_MUTE:
                                            eventType = EventType.OnMute;
                                            break;
                                        case EVENT_NAME_ON_UNMUTE:
                                            eventType = EventType.OnUnMute;
                                            break;
                                        case EVENT_NAME_ON_PAUSE:
                                            eventType = EventType.OnPause;
                                            break;
                                        case EVENT_NAME_ON_RESUME:
                                            eventType = EventType.OnResume;
                                            break;
                                        case EVENT_NAME_ON_SKIP:
                                            eventType = EventType.OnSkip;
                                            break;
                                        case EVENT_NAME_ON_CLOSE:
                                            eventType = EventType.OnClose;
                                            break;
                                        case EVENT_NAME_ON_START:
                                            eventType = EventType.OnStart;
                                            break;
                                        case EVENT_NAME_ON_FIRST_QUARTILE:
                                            eventType = EventType.OnFirstQuartile;
                                            break;
                                        case EVENT_NAME_ON_MIDPOINT:
                                            eventType = EventType.OnMidpoint;
                                            break;
                                        case EVENT_NAME_ON_THIRD_QUARTILE:
                                            eventType = EventType.OnThirdQuartile;
                                            break;
                                        case EVENT_NAME_ON_COMPLETE:
                                            eventType = EventType.OnComplete;
                                            break;
                                        case EVENT_NAME_ON_USE_CUSTOM_CLOSE:
                                            eventType = EventType.OnUseCustomClose;
                                            break;
                                        case EVENT_NAME_ON_SCHEDULED:
                                            eventType = EventType.OnScheduled;
                                            break;
                                        case EVENT_NAME_ON_EXPAND:
                                            eventType = EventType.OnExpand;
                                            break;
                                        case EVENT_NAME_ON_COLLAPSE:
                                            eventType = EventType.OnCollapse;
                                            break;
                                        case EVENT_NAME_ON_CLICK_RESOLVED:
                                            eventType = EventType.OnClickResolved;
                                            break;
                                        case EVENT_NAME_ON_LAYOUT_CHANGED:
                                            eventType = EventType.OnLayoutChanged;
                                            break;
                                        default:
                                            RenderingLog.logError(new EnumLogMessage(eventName, 2));
                                            break;
                                    }
                                }

                                // Only mapped events get an EventConfig. The source must be
                                // non-null, or getClass() throws; the permission URL is passed
                                // through as read, and task buckets are converted by
                                // TaskBucketMapper.
                                if (eventType != null) {
                                    String source = eventTemp.getSource();
                                    source.getClass();
                                    String permissionUrl = eventTemp.getPermissionUrl();
                                    List<Rendering.Phase.Event.TaskBucket> taskBucketsItem = eventTemp.getTaskBucketsList();
                                    taskBucketsItem.getClass();
                                    eventData = new EventConfig(eventType, source, permissionUrl, TaskBucketMapper.map(taskBucketsItem));
                                }
                            }

                            if (eventData != null) {
                                // Events without a permission URL and without tasks are skipped
                                String permission = eventData.permissionUrl;
                                // This reads as (URL non-null and not blank) OR (task buckets
                                // non-empty). For example, a blank URL with one task bucket is
                                // kept, while a blank URL with no buckets is dropped.
                                if (permission != null && !StringUtils.isBlank(permission) || !eventData.taskBuckets.isEmpty()) {
                                    String target = eventData.source;
                                    // templateItemEventsTemp is a raw map from source string to an
                                    // EnumMap keyed by EventType. The inner map is created the
                                    // first time a source is seen.
                                    Map targetEventsItem = (Map) templateItemEventsTemp.get(target);
                                    if (targetEventsItem == null) {
                                        targetEventsItem = new EnumMap<>(EventType.class);
                                        templateItemEventsTemp.put(target, targetEventsItem);
                                    }

                                    Object mergedEvent = eventData;
                                    Object existingEvent = targetEventsItem.get(eventData.type);
                                    // A second event of the same type for the same source is
                                    // combined by EventMerger, with the earlier event as the first
                                    // argument. The order of events in the message therefore
                                    // decides the argument order of each merge.
                                    if (existingEvent != null) {
                                        mergedEvent = EventMerger.INSTANCE.invoke(existingEvent, mergedEvent);
                                    }
                                    targetEventsItem.put(eventData.type, mergedEvent);
                                }
                            }
                        }

                        List<Rendering.Phase.MethodComponent> methodsData = phaseTemp.getMethodsList();
                        methodsData.getClass();

                        // Every method component becomes a MethodConfig from its name alone. There
                        // is no default-instance filter here; a null name throws through
                        // requireNonNull.
                        for (Rendering.Phase.MethodComponent methodTemp : methodsData) {
                            String methodName = methodTemp.getName();
                            methodsConfig.add(new MethodConfig(Objects.requireNonNull(methodName)));
                        }

                        // The phase is assembled from the collections built above; ads, controls
                        // and methods may be empty lists, never null.
                        phaseConfig = new PhaseConfig(sequence, phaseBackgroundTemp, adsItemConfig, controlsItemConfig, methodsConfig, templateItemEventsTemp, customParams, stateGroups);
                    }

                    if (phaseConfig != null) {
                        // A phase with sequence -1 is the default phase
                        if (phaseTemp.getSequence() == -1) {
                            defaultPhase = phaseConfig;
                        } else {
                            phasesConfigItem.add(phaseConfig);
                        }
                    }
                }

                // An unset, invalid or unrecognised cache type falls back to FullLoad, so
                // RenderConfig always gets a non-null cache mode.
                if (cacheType == null) {
                    int defaultsValue = CacheModeDefaults.value;
                    cacheType = CacheMode.FullLoad;
                }
                // The watermark, orientation, background and defaultPhase passed here may each be
                // null, while cacheType, viewability and the phase list are non-null.
                config = new RenderConfig(cacheType, phasesConfigItem, viewability, environment, defaultPhase, orientation, background, watermark, renderingCustomParams);
            }
        } else {
            // Reached when the response has no Rendering object or only the default instance; no
            // error is logged in that case.
            config = null;
        }

        this.renderConfig = config;
    }

    /**
     * Returns null for a missing or default-instance background. Otherwise it always returns a
     * BackgroundStyle, even when both fill and placeholder fail and come out null. For the fill, a
     * colour takes precedence over an image; when neither is set, an error is logged and the fill
     * is null.
     */
    public static BackgroundStyle parseBackground(Rendering.Background backgroundData) {
        if (backgroundData != null && backgroundData != Rendering.Background.getDefaultInstance()) {
            BackgroundFill decorator;
            if (backgroundData.hasColor()) {
                ColorSpec backgroundColor = parseColor(backgroundData.getColor());
                if (backgroundColor != null) {
                    decorator = new ColorFill(backgroundColor);
                } else {
                    RenderingLog.logError(new LogMessage(13));
                    decorator = null;
                }
            } else {
                if (backgroundData.hasImage()) {
                    ImageSpec backgroundImage = parseImage(backgroundData.getImage());
                    if (backgroundImage != null) {
                        decorator = new ImageFill(backgroundImage);
                    } else {
                        RenderingLog.logError(new LogMessage(15));
                        decorator = null;
                    }
                } else {
                    RenderingLog.logError(new LogMessage(16));
                    decorator = null;
                }
            }

            // Opacity is read whatever the fill outcome, narrowed to float, and not range-checked
            // here.
            float opacity = (float) backgroundData.getOpacity();
            ResourceContent placeholder = null;
            Rendering.Placeholder placeholderData = backgroundData.getPlaceholder();
            // Placeholder precedence is name, then colour, then image. Only the first one present
            // is tried, and a failed colour or image logs its own error instead of falling through
            // to the next kind.
            if (placeholderData != null && placeholderData != Rendering.Placeholder.getDefaultInstance()) {
                Object content;
                if (placeholderData.hasName()) {
                    String nameString = placeholderData.getName();
                    content = new NamedPlaceholder(Objects.requireNonNull(nameString));
                } else {
                    if (placeholderData.hasColor()) {
                        ColorSpec placeholderColor = parseColor(placeholderData.getColor());
                        if (placeholderColor == null) {
                            RenderingLog.logError(new LogMessage(21));
                            content = null;
                        } else {
                            content = new ColorPlaceholder(placeholderColor);
                        }
                    } else {
                        if (placeholderData.hasImage()) {
                            ImageSpec backgroundImage = parseImage(placeholderData.getImage());
                            if (backgroundImage == null) {
                                RenderingLog.logError(new LogMessage(5));
                                content = null;
                            } else {
                                content = new ImagePlaceholder(backgroundImage);
                            }
                        } else {
                            RenderingLog.logError(new LogMessage(6));
                            content = null;
                        }
                    }
                }

                // When the placeholder content is null, the BackgroundStyle keeps a null
                // placeholder rather than an empty ResourceContent.
                if (content != null) {
                    placeholder = new ResourceContent(content);
                }
            }

            return new BackgroundStyle(opacity, decorator, placeholder);
        } else {
            return null;
        }
    }

    /**
     * Checks the variants in the order context colour, context gradient, plain colour, plain
     * gradient, and reads only the first one present. The two context variants set isContext true.
     * A present variant that fails to parse logs its own error and returns null at once. A message
     * with none set logs error 11 and also yields null.
     */
    public static ColorSpec parseColor(Rendering.Color colorData) {
        if (colorData != null && colorData != Rendering.Color.getDefaultInstance()) {
            Object content;
            boolean isContext;
            if (colorData.hasContextColor()) {
                isContext = true;
                Integer colorValue = ParseUtils.parseColor(colorData.getContextColor());
                if (colorValue != null) {
                    content = new SolidColor(colorValue);
                } else {
                    RenderingLog.logError(new LogMessage(7));
                    return null;
                }
            } else if (colorData.hasContextGradient()) {
                isContext = true;
                GradientSpec gradientValue = parseGradient(colorData.getContextGradient());
                if (gradientValue != null) {
                    content = new GradientColor(gradientValue);
                } else {
                    RenderingLog.logError(new LogMessage(8));
                    return null;
                }
            } else if (colorData.hasColor()) {
                isContext = false;
                Integer colorValue = ParseUtils.parseColor(colorData.getColor());
                if (colorValue != null) {
                    content = new SolidColor(colorValue);
                } else {
                    RenderingLog.logError(new LogMessage(9));
                    return null;
                }
            } else if (colorData.hasGradient()) {
                isContext = false;
                GradientSpec gradientValue = parseGradient(colorData.getGradient());
                if (gradientValue != null) {
                    content = new GradientColor(gradientValue);
                } else {
                    RenderingLog.logError(new LogMessage(10));
                    return null;
                }
            } else {
                RenderingLog.logError(new LogMessage(11));
                content = null;
                isContext = false;
            }

            // content is non-null on every path that reaches here except the none-set branch, so
            // that branch is the only way this guard returns null.
            ColorSpec backgroundColor = null;
            if (content != null) {
                backgroundColor = new ColorSpec((ColorContent) content, isContext);
            }

            return backgroundColor;
        } else {
            return null;
        }
    }

    /**
     * Returns null for a missing or default gradient, or when the type or direction key has no
     * match in its KeyedEnum values via ParseUtils.findByKey. Both keys must be non-null strings,
     * or getClass() throws.
     */
    public static GradientSpec parseGradient(Rendering.Color.Gradient gradientData) {
        if (gradientData != null && gradientData != Rendering.Color.Gradient.getDefaultInstance()) {
            String typeName = gradientData.getType();
            typeName.getClass();
            GradientType type = (GradientType) ParseUtils.findByKey((KeyedEnum[]) GradientType.values(), typeName);
            if (type == null) {
                RenderingLog.logError(new GradientLogMessage(typeName, 0));
                return null;
            }
            String directionName = gradientData.getDirection();
            directionName.getClass();
            GradientDirection direction = (GradientDirection) ParseUtils.findByKey((KeyedEnum[]) GradientDirection.values(), directionName);
            if (direction == null) {
                RenderingLog.logError(new GradientLogMessage(directionName, 1));
                return null;
            }
            ProtoStringList colorsData = gradientData.getColorsList();
            colorsData.getClass();
            // Colour strings that fail to parse are skipped rather than failing the gradient. For
            // example, three entries where one is unreadable yield a two-colour gradient and a
            // logged error 14. If every entry fails, or the list is empty, error 12 is logged and
            // null is returned.
            ArrayList<Integer> colorsResult = new ArrayList<>();
            Iterator colorsIterator = colorsData.iterator();
            while (colorsIterator.hasNext()) {
                Integer colorValue = ParseUtils.parseColor((String) colorsIterator.next());
                if (colorValue != null) {
                    colorsResult.add(colorValue);
                }
            }
            if (colorsResult.isEmpty()) {
                RenderingLog.logError(new LogMessage(12));
                return null;
            }
            if (colorsResult.size() != colorsData.size()) {
                RenderingLog.logError(new LogMessage(14));
            }
            return new GradientSpec(type, direction, colorsResult, 21);
        } else {
            return null;
        }
    }

    /**
     * An image needs a parsable resource; without one it returns null without logging here, since
     * parseResource has already logged any content error.
     */
    public static ImageSpec parseImage(Rendering.Image imageData) {
        if (imageData != null && imageData != Rendering.Image.getDefaultInstance()) {
            ResourceContent imageResource = parseResource(imageData.getResource());
            if (imageResource != null) {
                Rendering.Image.ScaleType scaleTypeRendering = imageData.getScale();
                int scaleType = 0;
                if (scaleTypeRendering != null) {
                    // Scale codes are 1 to 4 in the order none, to-fill, aspect-fill, aspect-fit.
                    // An unmapped scale logs an error with flag 3 and leaves 0.
                    switch (scaleTypeRendering) {
                        case SCALE_TYPE_NONE:
                            scaleType = 1;
                            break;
                        case SCALE_TYPE_TO_FILL:
                            scaleType = 2;
                            break;
                        case SCALE_TYPE_ASPECT_FILL:
                            scaleType = 3;
                            break;
                        case SCALE_TYPE_ASPECT_FIT:
                            scaleType = 4;
                            break;
                        default:
                            RenderingLog.logError(new EnumLogMessage(scaleTypeRendering, 3));
                            break;
                    }
                }

                // Code 0 means unmapped and is replaced by 1, so an unrecognised scale is treated
                // the same as SCALE_TYPE_NONE.
                int scaleOutput = scaleType != 0 ? scaleType : 1;
                return new ImageSpec(scaleOutput, imageResource);
            }
        }
        return null;
    }

    /**
     * Picks the first source present in the order base64, URL list, single URL, payload. A payload
     * is read as HTML before XML. When nothing usable is set, error 17 or 18 is logged and null is
     * returned; a null string inside a chosen branch throws through requireNonNull.
     */
    public static ResourceContent parseResource(Rendering.Resource resourceData) {
        if (resourceData != null && resourceData != Rendering.Resource.getDefaultInstance()) {
            Object content;
            if (resourceData.hasBase64()) {
                String base64Data = resourceData.getBase64();
                content = new Base64Resource(Objects.requireNonNull(base64Data));
            } else if (resourceData.hasUrls()) {
                ProtoStringList urlsData = resourceData.getUrls().getUrlsList();
                // The repeated-URL form is passed whole to UrlResource, the same type that the
                // single-URL branch builds from one string.
                content = new UrlResource(Objects.requireNonNull(urlsData));
            } else if (resourceData.hasUrl()) {
                String urlText = resourceData.getUrl();
                content = new UrlResource(Objects.requireNonNull(urlText));
            } else if (resourceData.hasPayload()) {
                Rendering.Resource.Payload payloadData = resourceData.getPayload();
                payloadData.getClass();
                if (payloadData.hasHtml()) {
                    String htmlText = payloadData.getHtml();
                    content = new HtmlResource(Objects.requireNonNull(htmlText));
                } else {
                    if (payloadData.hasXml()) {
                        Object xmlCompanion = XmlResource.Companion;
                        payloadData.getXml().getClass();
                        content = new XmlResource();
                    } else {
                        RenderingLog.logError(new LogMessage(17));
                        content = null;
                    }
                }
            } else {
                RenderingLog.logError(new LogMessage(18));
                content = null;
            }

            if (content != null) {
                return new ResourceContent(content);
            }
        }
        return null;
    }

    /**
     * This is an instance method because it reads the creativeProfile and clickTrackingObject
     * fields. It returns null for a missing or default component, or when the component type has
     * no code 1 to 6. Other sub-parts that fail become null fields rather than failing the
     * component.
     */
    public final ViewComponentConfig parseViewComponent(
            Rendering.Phase.ViewComponent viewComponentData, List<RenderingFeature> phaseFeatures) {
        if (viewComponentData != null && viewComponentData != Rendering.Phase.ViewComponent.getDefaultInstance()) {
            Rendering.Phase.ViewComponent.ViewComponentType componentType = viewComponentData.getType();
            int typeCode;
            if (componentType != null) {
                // Codes 1 to 6 follow the listed component kinds. Any other constant logs an error
                // with flag 1, and like a null type it yields code 0, which makes the method
                // return null.
                switch (componentType) {
                    case VIEW_COMPONENT_TYPE_MRAID:
                        typeCode = 1;
                        break;
                    case VIEW_COMPONENT_TYPE_VIDEO:
                        typeCode = 2;
                        break;
                    case VIEW_COMPONENT_TYPE_IMAGE:
                        typeCode = 3;
                        break;
                    case VIEW_COMPONENT_TYPE_LABEL:
                        typeCode = 4;
                        break;
                    case VIEW_COMPONENT_TYPE_COUNTDOWN:
                        typeCode = 5;
                        break;
                    case VIEW_COMPONENT_TYPE_PROGRESS:
                        typeCode = 6;
                        break;
                    default:
                        RenderingLog.logError(new EnumLogMessage(componentType, 1));
                        typeCode = 0;
                        break;
                }
            } else {
                typeCode = 0;
            }

            if (typeCode != 0) {
                String textData = viewComponentData.getText();
                textData.getClass();
                // An empty text string is normalised to null, so consumers see null rather than ""
                // for absent text.
                String textField = textData.length() > 0 ? textData : null;

                String nameField = viewComponentData.getName();
                nameField.getClass();
                ResourceContent resourceData = parseResource(viewComponentData.getResource());
                String placeholderIdField = viewComponentData.getPlaceholder();
                LayoutSpec layout;
                Rendering.Phase.ViewComponent.Layout layoutData = viewComponentData.getLayout();
                // A null layout gets an all-zero LayoutSpec with no anchor constraints and z-index
                // 0.
                if (layoutData == null) {
                    layout = new LayoutSpec(0.0F, 0.0F, 0.0F, 0.0F, null, null, null, null, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0);
                } else {
                    List<Rendering.Phase.ViewComponent.Layout.Constraint> constraintsData = layoutData.getConstraintsList();
                    constraintsData.getClass();
                    AnchorConstraint widthConstraintField = null;
                    AnchorConstraint heightConstraintField = null;
                    AnchorConstraint minWidthConstraintField = null;
                    AnchorConstraint maxWidthConstraintField = null;
                    AnchorConstraint minHeightConstraintField = null;
                    AnchorConstraint maxHeightConstraintField = null;
                    float widthValue = 0.0F;
                    float heightValue = 0.0F;
                    float widthMultiplier = 0.0F;
                    float heightMultiplier = 0.0F;
                    float widthConstraintValue = 0.0F;
                    float heightConstraintValue = 0.0F;
                    float minWidthConstraintValue = 0.0F;
                    float maxWidthConstraintValue = 0.0F;
                    float minHeightConstraintValue = 0.0F;
                    float maxHeightConstraintValue = 0.0F;

                    // Each constraint updates the fields picked by its source anchor's mapped
                    // index, and later constraints overwrite earlier ones. For cases 3 to 8 the
                    // value is always overwritten, but the anchor target changes only when
                    // AnchorUtils.toAnchorType returns non-zero. Example: a case-3 constraint with
                    // a valid target anchor and value 10, followed by a case-3 constraint whose
                    // anchor maps to 0 with value 20, leaves the first target and value 20.
                    for (Rendering.Phase.ViewComponent.Layout.Constraint it : constraintsData) {
                        Rendering.Phase.ViewComponent.Layout.Constraint.Anchor sourceAnchor = it.getSourceAnchor();
                        Rendering.Phase.ViewComponent.Layout.Constraint.Anchor targetAnchor = it.getTargetAnchor();
                        String targetId = it.getTarget();
                        targetId.getClass();
                        float value = (float) it.getValue();
                        switch (sourceAnchor == null ? -1 : WhenMappings.$EnumSwitchMapping$0[sourceAnchor.ordinal()]) {
                            // Cases 1 and 2 carry a plain size and multiplier and ignore the
                            // target id and target anchor.
                            case 1:
                                widthMultiplier = (float) it.getMultiplier();
                                widthValue = value;
                                break;
                            case 2:
                                heightMultiplier = (float) it.getMultiplier();
                                heightValue = value;
                                break;
                            case 3: {
                                int anchorType = AnchorUtils.toAnchorType(targetAnchor);
                                if (anchorType != 0) {
                                    widthConstraintField = new AnchorConstraint(anchorType, targetId);
                                }
                                widthConstraintValue = value;
                                break;
                            }
                            case 4: {
                                int anchorType = AnchorUtils.toAnchorType(targetAnchor);
                                if (anchorType != 0) {
                                    heightConstraintField = new AnchorConstraint(anchorType, targetId);
                                }
                                heightConstraintValue = value;
                                break;
                            }
                            case 5: {
                                int anchorType = AnchorUtils.toAnchorType(targetAnchor);
                                if (anchorType != 0) {
                                    minWidthConstraintField = new AnchorConstraint(anchorType, targetId);
                                }
                                minWidthConstraintValue = value;
                                break;
                            }
                            case 6: {
                                int anchorType = AnchorUtils.toAnchorType(targetAnchor);
                                if (anchorType != 0) {
                                    maxWidthConstraintField = new AnchorConstraint(anchorType, targetId);
                                }
                                maxWidthConstraintValue = value;
                                break;
                            }
                            case 7: {
                                int anchorType = AnchorUtils.toAnchorType(targetAnchor);
                                if (anchorType != 0) {
                                    minHeightConstraintField = new AnchorConstraint(anchorType, targetId);
                                }
                                minHeightConstraintValue = value;
                                break;
                            }
                            case 8: {
                                int anchorType = AnchorUtils.toAnchorType(targetAnchor);
                                if (anchorType != 0) {
                                    maxHeightConstraintField = new AnchorConstraint(anchorType, targetId);
                                }
                                maxHeightConstraintValue = value;
                                break;
                            }
                            default:
                                // An unmapped or null source anchor is logged with flag 0 and has
                                // no effect on the layout.
                                RenderingLog.logError(new AnchorLogMessage(sourceAnchor, 0));
                                break;
                        }
                    }

                    int zIndex = layoutData.getZIndex();
                    layout = new LayoutSpec(widthValue, heightValue, widthMultiplier, heightMultiplier, widthConstraintField, heightConstraintField, minWidthConstraintField, maxWidthConstraintField, minHeightConstraintField, maxHeightConstraintField, widthConstraintValue, heightConstraintValue, minWidthConstraintValue, maxWidthConstraintValue, minHeightConstraintValue, maxHeightConstraintValue, zIndex);
                }

                Rendering.Phase.ViewComponent.Appearance appearanceData = viewComponentData.getAppearance();
                AppearanceSpec appearance;
                // A missing or default appearance gets AppearanceSpec(65535, null) instead of a
                // fully specified spec.
                if (appearanceData != null && appearanceData != Rendering.Phase.ViewComponent.Appearance.getDefaultInstance()) {
                    BackgroundStyle backgroundField = parseBackground(appearanceData.getBackground());
                    Boolean visibleField = appearanceData.getVisible();
                    Boolean clickableField = appearanceData.getClickable();
                    Float opacityField = (float) appearanceData.getOpacity();
                    Float textSizeParameterField = (float) appearanceData.getFontSize();
                    String fontStyleData = appearanceData.getFontStyle();
                    // Font style has no fallback: an unknown key leaves fontStyleField null,
                    // unlike text alignment, which falls back to Center.
                    FontStyle fontStyleField = (FontStyle) ParseUtils.findByKey((KeyedEnum[]) FontStyle.values(), fontStyleData);
                    Boolean outlinedField = appearanceData.getOutlined();
                    Float lineWidthField = (float) appearanceData.getStrokeWidth();
                    Integer outlineColorField = ParseUtils.parseColor(appearanceData.getStrokeColor());
                    Integer fillColorField = ParseUtils.parseColor(appearanceData.getFillColor());
                    Integer shadowColorField = ParseUtils.parseColor(appearanceData.getShadowColor());
                    String paddingData = appearanceData.getPadding();
                    List paddingParts;
                    // Padding needs at least four comma-separated parts, read as left, top, right,
                    // bottom after trimming, and any extra parts are ignored. "4, 8, 4, 8" becomes
                    // Padding(4, 8, 4, 8); "4,8" and "4,x,4,8" both give null, the second because
                    // the Throwable from Float.parseFloat is caught.
                    if (paddingData != null) {
                        paddingParts = StringUtils.split(paddingData, new String[]{","}, 0, 6);
                    } else {
                        paddingParts = null;
                    }

                    Padding paddingField;
                    if (paddingParts != null && paddingParts.size() >= 4) {
                        try {
                            float paddingLeft = Float.parseFloat(StringUtils.trim((String) paddingParts.get(0)).toString());
                            float paddingTop = Float.parseFloat(StringUtils.trim((String) paddingParts.get(1)).toString());
                            float paddingRight = Float.parseFloat(StringUtils.trim((String) paddingParts.get(2)).toString());
                            float paddingBottom = Float.parseFloat(StringUtils.trim((String) paddingParts.get(3)).toString());
                            paddingField = new Padding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        } catch (Throwable e) {
                            paddingField = null;
                        }
                    } else {
                        paddingField = null;
                    }

                    Float cornerRadiusField = (float) appearanceData.getCornerRadius();
                    Integer textNumberOfLinesField = appearanceData.getTextNumberOfLines();
                    Float textLineSpacingParameterField = (float) appearanceData.getTextLineSpacing();
                    String textAlignmentData = appearanceData.getTextAlignment();
                    TextAlignment parsedAlignment = (TextAlignment) ParseUtils.findByKey((KeyedEnum[]) TextAlignment.values(), textAlignmentData);
                    // An alignment key that findByKey cannot match falls back to
                    // TextAlignment.Center.
                    TextAlignment textAlignmentField = parsedAlignment != null ? parsedAlignment : TextAlignment.Center;
                    appearance = new AppearanceSpec(backgroundField, visibleField, clickableField, opacityField, textSizeParameterField, fontStyleField, outlinedField, lineWidthField, outlineColorField, fillColorField, shadowColorField, paddingField, cornerRadiusField, textNumberOfLinesField, textLineSpacingParameterField, textAlignmentField);
                } else {
                    appearance = new AppearanceSpec(65535, null);
                }

                // The custom params map is null-checked and passed on as returned by the message,
                // not copied into a HashMap the way phase params are.
                Map<String, String> customParamsField = viewComponentData.getCustomParamsMap();
                customParamsField.getClass();

                List<Rendering.Phase.ViewComponent.Measurer> measurers = viewComponentData.getMeasurersList();
                ArrayList<MeasurerConfig> measurersField;
                // An empty measurer list becomes null, not an empty list. Each measurer needs a
                // non-null name, and its parameter map is passed as returned.
                if (measurers != null && !measurers.isEmpty()) {
                    measurersField = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(measurers, 10));
                    for (Rendering.Phase.ViewComponent.Measurer measurer : measurers) {
                        String measurerName = measurer.getName();
                        measurerName.getClass();
                        Map<String, String> properties = measurer.getParametersMap();
                        measurersField.add(new MeasurerConfig(measurerName, properties));
                    }
                } else {
                    measurersField = null;
                }

                List<RenderingFeature> componentFeatures = viewComponentData.getFeaturesList();
                componentFeatures.getClass();
                BrokenCreativeConfig brokenCreativeDetectorField;
                // The broken-creative detector is taken from the component's own features, not the
                // phase's. Only the first feature that has a detector with a configuration counts.
                if (!componentFeatures.isEmpty()) {
                    RenderingFeature brokenFeature = null;
                    for (RenderingFeature feature : componentFeatures) {
                        if (feature.hasBrokenCreativeDetector() && feature.getBrokenCreativeDetector().hasConfiguration()) {
                            brokenFeature = feature;
                            break;
                        }
                    }

                    RenderingFeature.BrokenCreativeDetector brokenCreativeDetector;
                    RenderingFeature.BrokenCreativeDetector.Configuration configuration;
                    if (brokenFeature != null && (brokenCreativeDetector = brokenFeature.getBrokenCreativeDetector()) != null) {
                        configuration = brokenCreativeDetector.getConfiguration();
                    } else {
                        configuration = null;
                    }

                    // Algorithms whose names findByKey cannot match are dropped. If none remain,
                    // error 19 is logged and no detector is built; if only some were dropped,
                    // error 20 is logged and the detector uses the rest.
                    if (configuration != null) {
                        List<RenderingFeature.BrokenCreativeDetector.Algorithm> algorithms = configuration.getAlgorithmsList();
                        algorithms.getClass();
                        ArrayList<DetectionAlgorithm> algorithmsField = new ArrayList<>();
                        for (RenderingFeature.BrokenCreativeDetector.Algorithm algoData : algorithms) {
                            String algorithmName = algoData.getName();
                            DetectionAlgorithmType algorithmType = (DetectionAlgorithmType) ParseUtils.findByKey((KeyedEnum[]) DetectionAlgorithmType.values(), algorithmName);
                            DetectionAlgorithm detectionAlgorithm;
                            if (algorithmType == null) {
                                detectionAlgorithm = null;
                            } else {
                                float threshold = (float) algoData.getThreshold();
                                float weight = (float) algoData.getWeight();
                                detectionAlgorithm = new DetectionAlgorithm(algorithmType, threshold, weight);
                            }

                            if (detectionAlgorithm != null) {
                                algorithmsField.add(detectionAlgorithm);
                            }
                        }

                        if (!algorithmsField.isEmpty()) {
                            if (algorithmsField.size() != algorithms.size()) {
                                RenderingLog.logError(new LogMessage(20));
                            }
                            long timeout = (long) configuration.getTimeout();
                            double downscaleFactor = configuration.getDownscaleFactor();
                            boolean errorOnly = configuration.getErrorOnly();
                            boolean allowDuplicate = configuration.getAllowDuplicate();
                            String stopAfter = configuration.getStopAfter();
                            StopCondition parsedStopCondition = (StopCondition) ParseUtils.findByKey((KeyedEnum[]) StopCondition.values(), stopAfter);
                            // An unknown stop-after key falls back to StopCondition.AnyCreative.
                            StopCondition stopCondition = parsedStopCondition == null ? StopCondition.AnyCreative : parsedStopCondition;
                            double weightThreshold = configuration.getWeightThreshold();
                            brokenCreativeDetectorField = new BrokenCreativeConfig(timeout, downscaleFactor, errorOnly, allowDuplicate, stopCondition, weightThreshold, algorithmsField);
                        } else {
                            RenderingLog.logError(new LogMessage(19));
                            brokenCreativeDetectorField = null;
                        }
                    } else {
                        brokenCreativeDetectorField = null;
                    }
                } else {
                    brokenCreativeDetectorField = null;
                }

                // The engaged-click detector comes from the phase features, so every component in
                // a phase gets an equivalent EngagedClickConfig, each built as a separate object.
                // Only the first feature with a detector configuration is used.
                RenderingFeature clickFeature = null;
                for (RenderingFeature feature : phaseFeatures) {
                    if (feature.hasEngagedClickDetector() && feature.getEngagedClickDetector().hasConfiguration()) {
                        clickFeature = feature;
                        break;
                    }
                }

                RenderingFeature.EngagedClickDetector detector;
                RenderingFeature.EngagedClickDetector.Configuration rawConfiguration;
                if (clickFeature != null && (detector = clickFeature.getEngagedClickDetector()) != null) {
                    rawConfiguration = detector.getConfiguration();
                } else {
                    rawConfiguration = null;
                }

                EngagedClickConfig engagedClickDetector;
                if (rawConfiguration == null) {
                    engagedClickDetector = null;
                } else {
                    // Visual detection settings are used only when the visual block is present and
                    // enabled; otherwise the click config is built with a null visual config.
                    RenderingFeature.EngagedClickDetector.Configuration configurationData = rawConfiguration.hasVisual() && rawConfiguration.getVisual().getEnabled() ? rawConfiguration : null;
                    VisualDetectionConfig vlmConfigurationField;
                    RenderingFeature.EngagedClickDetector.Configuration.VisualConfig visualConfig;
                    if (configurationData != null && (visualConfig = configurationData.getVisual()) != null) {
                        vlmConfigurationField = new VisualDetectionConfig(visualConfig.getDownscaleMaxSidePx(), visualConfig.getDiffThreshold(), visualConfig.getBaselineMultiplier());
                    } else {
                        vlmConfigurationField = null;
                    }

                    // A missing creative profile falls back to CreativeProfile.DEFAULT, so
                    // EngagedClickConfig never receives a null profile.
                    CreativeProfile creativeProfileField = this.creativeProfile;
                    if (creativeProfileField == null) {
                        creativeProfileField = CreativeProfile.DEFAULT;
                    }

                    long interactionWindowMs = (long) rawConfiguration.getInteractionWindowMs();
                    // This flag is true for every profile type except 1; it is the last
                    // EngagedClickConfig argument.
                    boolean isNotProfileTypeOne = creativeProfileField.profileType != 1;
                    EngagedClickTrackingObjectImpl clickTrackingObjectField = this.clickTrackingObject;
                    engagedClickDetector = new EngagedClickConfig(interactionWindowMs, vlmConfigurationField, creativeProfileField, clickTrackingObjectField, isNotProfileTypeOne);
                }

                List<Rendering.Phase.ViewComponent.ScriptConfig> scriptsData = viewComponentData.getScriptsList();
                scriptsData.getClass();
                ArrayList<ScriptSpec> scriptsField = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(scriptsData, 10));

                // Scripts keep message order, and each one becomes a ScriptSpec. Inject timing
                // maps only cases 1 and 2; a null or other timing yields a null injectTiming
                // instead of an error.
                for (Rendering.Phase.ViewComponent.ScriptConfig it : scriptsData) {
                    String scriptId = it.getScriptId();
                    int order = it.getPriority();
                    String src = it.getSource();
                    boolean mainFrameOnly = it.getForMainFrameOnly();
                    Rendering.Phase.ViewComponent.ScriptConfig.InjectTiming timing = it.getInjectTiming();
                    ScriptInjectTiming injectTiming;
                    switch (timing == null ? -1 : WhenMappings.$EnumSwitchMapping$4[timing.ordinal()]) {
                        case 1:
                            injectTiming = ScriptInjectTiming.DocumentStart;
                            break;
                        case 2:
                            injectTiming = ScriptInjectTiming.DocumentEnd;
                            break;
                        default:
                            injectTiming = null;
                            break;
                    }

                    // scriptId and source are null-checked after their other fields are read, so a
                    // null in either throws NullPointerException before the ScriptSpec is added.
                    scriptId.getClass();
                    src.getClass();
                    scriptsField.add(new ScriptSpec(scriptId, order, injectTiming, mainFrameOnly, src));
                }

                // Prerendering defaults to true when the wrapper field is absent and is false only
                // when it is present and set to false.
                boolean prerender = !viewComponentData.hasPrerender() || viewComponentData.getPrerender().getValue();
                return new ViewComponentConfig(typeCode, nameField, resourceData, placeholderIdField, textField, layout, appearance, customParamsField, measurersField, brokenCreativeDetectorField, engagedClickDetector, scriptsField, prerender);
            }
        }
        return null;
    }

}
