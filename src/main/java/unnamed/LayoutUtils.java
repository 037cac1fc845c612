/*
 * Static helpers for an Android camera app cover several areas: attaching and detaching views,
 * waiting for layout, sizing text and screens, creating MediaStore records for new photos and
 * videos, and probing one camera's capabilities into a CameraProfile. The methods keep no shared
 * state, and each call stands on its own. Some helpers build on others: clearChildViews goes
 * through appendViewSafely to addViewSafely, which calls detachFromParent; getScreenSize falls
 * back to getDisplayMetrics4; readCameraProfile picks sizes with largestSize and
 * largestCameraSize. readCameraProfile reads camera2 characteristics first, then opens the legacy
 * Camera API to fill sizes and zoom that camera2 may not provide.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Insets;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Range;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.drarilia.megazoomcamera.xzoom.R;

import alert.DialogParams;
import dialog.DialogBuilder;
import text.TextJoiner;
import work.cancel.PreferenceStore;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CancellableContinuationImpl;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class LayoutUtils {

	/**
	 * Empties the group and then makes content its only child, appended at the end with no
	 * explicit layout params.
	 */
	public static void clearChildViews(View content, ViewGroup viewGroup) {
		// getClass() serves only as a null check, so a null argument throws NullPointerException
		// before any view is touched.
		viewGroup.getClass();

		content.getClass();
		// A failure while removing the old children is swallowed, so the new content is still
		// added.
		try {
			viewGroup.removeAllViews();
		} catch (Throwable ignored) {
		}

		// Flag 2 lacks bit 4, but params is already null, so addView runs without layout params
		// either way.
		appendViewSafely(2, content, null, viewGroup);
	}

	/**
	 * Inserts view at index (-1 means the end) and returns true only if addView finished without
	 * throwing. Any Throwable, such as a bad index, yields false instead of propagating.
	 */
	public static final boolean addViewSafely(
			int index,
			View view,
			ViewGroup.LayoutParams params,
			ViewGroup viewGroup) {

		boolean added;

		viewGroup.getClass();
		view.getClass();

		Boolean result = null;

		try {
			// The view leaves any current ViewGroup parent first, because ViewGroup.addView throws
			// IllegalStateException for a child that already has a parent.
			detachFromParent(view);
			if (params != null) {
				viewGroup.addView(view, index, params);
			} else {
				viewGroup.addView(view, index);
			}

			// Set only after addView returns, so on any exception result stays null and the
			// comparison below yields false.
			result = true;
		} catch (Throwable ignored) {
		}

		added = ValueChecks.areEqual(result, Boolean.TRUE);

		return added;
	}

	// Appends the view at the end; flag 4 drops the given layout params
	public static boolean appendViewSafely(int flags, View view, ViewGroup.LayoutParams params, ViewGroup viewGroup) {
		// Bit 4 of flags decides whether params are passed on, so flags 6 drops them (6 & 4 = 4)
		// and flags 2 keeps them.
		return addViewSafely(-1, view, (flags & 4) != 0 ? null : params, viewGroup);
	}

	/**
	 * A suspending function in Kotlin coroutine form: it takes the caller's Continuation and
	 * returns either the view itself or the suspension marker from getResult.
	 */
	public static final Object awaitLaidOut(View view, Continuation continuation) {
		CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
		cancellable.initCancellability();
		// A view that is laid out with no pending layout request resumes at once with the view,
		// and no listener is registered.
		if (view.isLaidOut() && !view.isLayoutRequested()) {
			cancellable.resumeWith(view);
		} else {
			LayoutChangeListener listener = new LayoutChangeListener(1, view, cancellable);
			// The cancellation handler receives the view and the listener, so cancelling the wait
			// has what it needs to detach the listener.
			cancellable.invokeOnCancellation(new CancellationHandler(4, view, listener));
			view.addOnLayoutChangeListener(listener);
			// A layout pass is forced only when none is already requested, which avoids a second
			// requestLayout for a view that is already waiting.
			if (!view.isLaidOut() && !view.isLayoutRequested()) {
				view.requestLayout();
			}
		}
		return cancellable.getResult();
	}

	public static final ViewGroup.LayoutParams createMatchParentLayoutParams() {
		// -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height.
		return new ViewGroup.LayoutParams(-1, -1);
	}

	// Returns the android.R.id.content ancestor, or the topmost view ancestor if there is none
	public static final View findContentRoot(View view) {
		// The view itself wins when it is the content container.
		view.getClass();
		if (view.getId() == android.R.id.content) {
			return view;
		}
		ViewParent parent = view.getParent();
		View it = null;
		// Climbs while the parent is a View and stops at the first non-View parent, such as a
		// ViewRootImpl, or at null.
		for (; parent instanceof View; parent = it.getParent()) {
			it = (View) parent;
			it.getClass();
			if (it.getId() == android.R.id.content) {
				return it;
			}
		}
		// This is the last View reached, or null when the starting view has no View parent at all.
		return it;
	}

	/**
	 * Returns the entry with the largest pixel area as a new Size, or null for a null array. Ties
	 * keep the earlier entry because the comparison is strict. For 640x480, 1920x1080 and
	 * 1080x1920, index 1 is kept. An empty array fails on sizes[0].
	 */
	public static Size largestCameraSize(Camera.Size[] sizes) {

		if (sizes != null) {

			int maxIndex = 0;

			for (int i = 1; i < sizes.length; i++) {
				Size currentSize = new Size(sizes[i].width, sizes[i].height);
				Size maxSize = new Size(sizes[maxIndex].width, sizes[maxIndex].height);
				if (maxSize.getWidth()*maxSize.getHeight() < currentSize.getWidth()*currentSize.getHeight())
					maxIndex = i;
			}

			return new Size(sizes[maxIndex].width, sizes[maxIndex].height);
		}

		return null;
	}

	/**
	 * Same area rule as largestCameraSize, but it returns the array element itself rather than a
	 * copy; null input gives null.
	 */
	public static Size largestSize(Size[] sizes) {

		if (sizes != null) {

			int maxIndex = 0;

			for (int i = 1; i < sizes.length; i++) {
				
				Size currentSize = sizes[i];
				Size maxSize = sizes[maxIndex];

				if (maxSize.getWidth()*maxSize.getHeight() < currentSize.getWidth()*currentSize.getHeight())
					maxIndex = i;
			}

			return sizes[maxIndex];
		}

		return null;
	}

	public static final DisplayMetrics getDisplayMetrics4(Context context) {
		// Both getClass() calls are null checks on the context and on the metrics returned by
		// Resources.
		context.getClass();
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		displayMetrics.getClass();
		return displayMetrics;
	}
    
	public static String buildTimestampedFileName(String prefix, String extension) {
		// The time-stamp pattern gives names of the form prefix_yyyyMMdd_HHmmss plus a fixed
		// suffix and the extension, using the device's default locale.
		String currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		return prefix + "_" + currentDateandTime + "-MegaZoom." + extension;
	}

	public static final Rect getViewBoundsInWindow(View view) {
		view.getClass();

		int[] info = new int[2];
		view.getLocationInWindow(info);
		// Coordinates are relative to the window, not the screen, and the size is the view's
		// current measured width and height, which is zero before layout.
		return new Rect(info[0], info[1], info[0] + view.getWidth(), info[1] + view.getHeight());
	}

	/**
	 * Builds a ContentValues row for a video (mp4) or image (jpeg) and inserts it into the
	 * external MediaStore collection. It returns the new content Uri, or null if the insert fails.
	 * Both branches fill the same fields using the matching Video or Images column constants.
	 */
	public static Uri insertMediaRecord(Context context, String displayName, Size size, boolean isVideo) {
		String exifTag = context.getString(R.string.exif_usercomment);
		String author = "Mega Zoom Camera - xZoom";
		String vidURL = "https://play.google.com/store/apps/details?id="+ context.getPackageName();
		// The resource string is a format pattern that takes the author text and the store
		// address, in that order; Locale.US keeps any numbers in the result in ASCII digits.
		exifTag = String.format(Locale.US, exifTag, author, vidURL);

		ContentValues content;
		if (isVideo) {

			String name = context.getResources().getString(com.ironsource.adapters.inmobi.R.string.app_name);
			content = new ContentValues();
			// AUTHOR and RESOLUTION columns exist only from API 30, and DATE_TAKEN is written only
			// from API 29. The resolution string looks like "1920x1080".
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				content.put(MediaStore.Video.Media.AUTHOR, author);
				content.put(MediaStore.Video.Media.RESOLUTION, size.getWidth()+"x"+size.getHeight());			
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				content.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
			}

			content.put(MediaStore.Video.Media.DESCRIPTION, exifTag);
			content.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
			content.put(MediaStore.Video.Media.TITLE, name);
			// DATE_ADDED and DATE_MODIFIED are stored in seconds, while DATE_TAKEN above is in
			// milliseconds, following the MediaStore column conventions.
			long date = System.currentTimeMillis()/1000;
			content.put(MediaStore.Video.Media.DATE_ADDED, date);
			content.put(MediaStore.Video.Media.DATE_MODIFIED, date);

			content.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

			// From API 29 the file is placed by a relative folder name. Older versions need an
			// absolute DATA path, so the public Movies folder is created if it is missing and a
			// mkdirs failure is ignored.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				content.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
			} else {
				File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
				if(!folder.exists()) {
					try {
						folder.mkdirs();
					} catch (Exception ignored) {
					}
				}
				File file = new File(folder, displayName);
				content.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
			}
		} else {

			String name = context.getResources().getString(com.ironsource.adapters.inmobi.R.string.app_name);
			
			content = new ContentValues();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				content.put(MediaStore.Images.ImageColumns.AUTHOR, author);
				content.put(MediaStore.Images.ImageColumns.RESOLUTION, size.getWidth()+"x"+size.getHeight());	
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				content.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
			}

			content.put(MediaStore.Images.Media.DESCRIPTION, exifTag);
			content.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
			content.put(MediaStore.Images.Media.TITLE, name);
			long date = System.currentTimeMillis()/1000;
			content.put(MediaStore.Images.ImageColumns.DATE_ADDED, date);
			content.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, date);

			content.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

			// Same split as the video branch, with the public Pictures folder.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				content.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
			} else {
				File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				if(!folder.exists()) {
					try {
						folder.mkdirs();
					} catch (Exception ignored) {
					}
				}
				File file = new File(folder, displayName);
				content.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			}
		}

		// Only videos on API 29+ are inserted as pending, and MediaStore keeps a pending item out
		// of other apps' queries until IS_PENDING is cleared.
		if (isVideo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			content.put(MediaStore.Video.Media.IS_PENDING, Boolean.TRUE);
		}

		ContentResolver resolver = context.getContentResolver();
		Uri filePath = null;
		try {
			if (isVideo) {
				filePath = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
			} else {
				filePath = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
			}

			// A null Uri from insert is treated as a failure; the exception lands in the catch,
			// and the method returns null.
			if (filePath == null) {
				throw new IOException("Failed to create new MediaStore record.");
			}

		} catch (Exception e) {
			if (filePath != null) {
				resolver.delete(filePath, null, null);
			}
		}

		return filePath;
	}

	/**
	 * Prefers the full physical display size: maximum window bounds on API 30+, or
	 * Display.getRealSize on older versions. A null window manager or display, any Throwable, or a
	 * width or height of zero or less falls back to the resource DisplayMetrics.
	 */
	public static final Size getScreenSize(Context context) {
		context.getClass();

		Size maxDisplayMode;
		try {
			WindowManager windowManager;
			try {
				Object systemService = context.getSystemService(Context.WINDOW_SERVICE);

				// A service object of the wrong type is treated the same as no service.
				windowManager = (WindowManager) (systemService instanceof WindowManager ? systemService : null);
			} catch (Throwable ignored) {
				windowManager = null;
			}

			if (windowManager != null) {
				Size size;
				if (Build.VERSION.SDK_INT >= 30) {
					Rect bounds = windowManager.getMaximumWindowMetrics().getBounds();
					size = new Size(bounds.width(), bounds.height());
				} else {
					Display display = windowManager.getDefaultDisplay();
					if (display != null) {
						Point point = new Point();
						display.getRealSize(point);
						size = new Size(point.x, point.y);
					} else
						size = null;
				}

				if (size != null) {
					// Both dimensions must be positive for the window-manager result to be used.
					if (size.getWidth() > 0 && size.getHeight() > 0) {
						maxDisplayMode = size;
					} else
						maxDisplayMode = null;
				} else
					maxDisplayMode = null;
			} else
				maxDisplayMode = null;
		} catch (Throwable ignored) {
			maxDisplayMode = null;
		}

		Size displayMetricsSize = maxDisplayMode;
		if (displayMetricsSize == null) {
			// DisplayMetrics sizes can exclude system decorations, so this fallback may be smaller
			// than the real display.
			DisplayMetrics displayMetrics = getDisplayMetrics4(context);
			displayMetricsSize = new Size(displayMetrics.widthPixels, displayMetrics.heightPixels);
		}

		return displayMetricsSize;
	}

	/**
	 * Finds the largest whole text size, counting down from init, at which title fits in the
	 * view's current width. A copy of the view's Paint is used so the TextView itself is never
	 * changed. For init 30, minSize 12 and text that first fits at 22, the result is 22. If
	 * nothing fits, the loop ends at minSize, which is returned without being measured.
	 */
	public static float fitTextSize(TextView titleTextView, String title, int minSize, int init) {
        // Calculate the Desired TextSize
        int i = titleTextView.getWidth();
        Paint textPaint = new Paint();
        textPaint.set(titleTextView.getPaint());
        float f;
        // If init is not above minSize, no measurement happens and init is returned as it is.
        for (f = init; f > minSize; f--) {
            textPaint.setTextSize(f);
            if (textPaint.measureText(title) <= i) {
                break;
            }
        }

        return f;
    }
    
	public static final void postIfAttached(View view) {
		// A null view does nothing; otherwise a ViewRunnable in mode 0 is handed to
		// MainThreadPoster.
		if (view == null) return;
		MainThreadPoster.post(new ViewRunnable(view,0));
	}

	public static final void postLayoutPass(View view)
	{
		if (view == null) return;
		// Same as postIfAttached, but with ViewRunnable mode 2.
		MainThreadPoster.post(new ViewRunnable(view,2));
	}

    /**
     * Fills a new CameraProfile from camera2 characteristics, saved preferences, a table of
     * per-device zoom overrides and the legacy Camera API, then builds a display name. It returns
     * null when the id is unknown to CameraManager, or when there is no stream map and the legacy
     * fallback fails. CameraAccessException from CameraManager propagates to the caller.
     */
    public static CameraProfile readCameraProfile(Context context, CameraManager cameraManager, String cameraId) throws CameraAccessException {
		
		CameraProfile cameraProfile = new CameraProfile();
		cameraProfile.captureSizeMode = 0;
		cameraProfile.cameraId = cameraId;

		// Restore the camera-status
		PreferenceStore preferences;
		preferences = PreferenceStore.getInstance(context);
		String key = TextJoiner.join("MegaZoomCamera.camerateststatus", cameraProfile.cameraId);
		// The saved status is read under a key built from a fixed prefix and the camera id, and
		// only the values 2 and 3 are kept; anything else leaves captureSizeMode at 0.
		int status = preferences.sharedPreferences.getInt(key, 0);
		if ((status==3) || (status==2))
			cameraProfile.captureSizeMode = status;
	
		CameraCharacteristics characteristics;

		// See whether the Camera is valid
		try {
			// An unknown camera id makes getCameraCharacteristics throw IllegalArgumentException,
			// which is turned into a null result.
			characteristics = cameraManager.getCameraCharacteristics(cameraProfile.cameraId);
		} catch (IllegalArgumentException ignored) {
			return null;
		}

		Integer hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);	

    	if (Build.VERSION.SDK_INT >= 28) {

			// The logical multi-camera flag is set only on API 28+ when that capability is listed.
			int[] capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
			if (capabilities != null) {
				for (int capability : capabilities) {
					if (capability == CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA ) {
						cameraProfile.logicalMultiCamera = true;
						break;
					}
				}
			}

			if (cameraProfile.logicalMultiCamera) {
				characteristics.getPhysicalCameraIds();
			}
		}

		float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);

		if (focalLengths != null) {
			if (focalLengths.length > 0) {
				cameraProfile.focalLengths = focalLengths;
			}
		} 

		Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
		if (facing != null) {
			cameraProfile.facing = facing;
		} 		

		Float maxDigiZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
		if (maxDigiZoom != null) {
			cameraProfile.maxDigitalZoom = maxDigiZoom;
		} 

		if (Build.VERSION.SDK_INT >= 30) {
			Range<Float> zoomRange = null;
			// Some devices fail with an AssertionError here
			try {
				zoomRange = characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
			} catch (AssertionError | Exception ignored) {
			}
			if (zoomRange != null) {
				// A zoom range is kept only if its lower bound is positive and its upper bound is
				// not below it, so a reported [0, 10] is ignored.
				if (zoomRange.getLower()>0) {
					if (zoomRange.getUpper()>=zoomRange.getLower()) {
						cameraProfile.zoomRange = new float[2];
						cameraProfile.zoomRange[0] = zoomRange.getLower();
						cameraProfile.zoomRange[1] = zoomRange.getUpper();
					}
				}
			}
		}

		// Each of these three checks only asks whether the HIGH_QUALITY mode appears in the listed
		// modes; a missing list leaves the flag unset.
		int[] characteristicsArray = characteristics.get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
		if (characteristicsArray != null) {
			for (int option : characteristicsArray) {
				if (option == CameraMetadata.NOISE_REDUCTION_MODE_HIGH_QUALITY) {
					cameraProfile.supportsHqNoiseReduction = true;
					break;
				}
			}
		}
		characteristicsArray = characteristics.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES);
		if (characteristicsArray != null) {
			for (int option : characteristicsArray) {
				if (option == CameraMetadata.EDGE_MODE_HIGH_QUALITY) {
					cameraProfile.supportsHqEdge = true;
					break;
				}
			}
		}
		characteristicsArray = characteristics.get(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES);
		if (characteristicsArray != null) {
			for (int option : characteristicsArray) {
				if (option == CameraMetadata.COLOR_CORRECTION_ABERRATION_MODE_HIGH_QUALITY) {
					cameraProfile.supportsHqAberration = true;
					break;
				}
			}
		}
		
		// We have a list of phones with wrong value for the max-zoom
		// We need to add them manually
		for (DeviceZoomOverride z : DeviceQuirks.devices) {
			// An override applies only on an exact manufacturer and model match, and only if it
			// exceeds both getMaxCropZoom() and the current legacyMaxZoom. This loop runs before the
			// camera-1 block below assigns legacyMaxZoom, so it compares against whatever
			// legacyMaxZoom holds at this point.
			if (((String) z.manufacturer).compareTo(Build.MANUFACTURER)==0) {
				if (((String) z.model).compareTo(Build.MODEL) == 0) {
					Float maxZoom = (Float) ((HashMap) z.zoomByCameraId).get(cameraProfile.cameraId);
					if (maxZoom != null) {
						if ((maxZoom > cameraProfile.getMaxCropZoom()) && (maxZoom>cameraProfile.legacyMaxZoom)) {
							cameraProfile.maxDigitalZoom = maxZoom;
							if (cameraProfile.zoomRange!= null) {
								if (cameraProfile.zoomRange.length == 2) {
									cameraProfile.zoomRange[1] = maxZoom;
								}
							}
						}
					}
				}
			}
		}

        cameraProfile.whiteBalanceModes = characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
        cameraProfile.effectModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS);
        cameraProfile.sceneModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
        if (cameraProfile.sceneModes!=null)
        { // Insert CONTROL_SCENE_MODE_DISABLED at the front if it is missing
            boolean containsAuto = false;
            for(int i = 0; i < cameraProfile.sceneModes.length; i++)
            {
                if (cameraProfile.sceneModes[i]==CameraMetadata.CONTROL_SCENE_MODE_DISABLED)
                {
                    containsAuto = true;
                    break;
                }
            }
            if (containsAuto==false)
            {
                // The new first slot is left at the array default of 0, which equals
                // CONTROL_SCENE_MODE_DISABLED, and the original modes shift up by one.
                int []temp = new int[cameraProfile.sceneModes.length+1];

                //Copy the previous array
                System.arraycopy(cameraProfile.sceneModes, 0, temp, 1, cameraProfile.sceneModes.length);
                cameraProfile.sceneModes = temp;
            }
        }

		int[] videoStabilizationModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
		int[] opticalStabilizationModes = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);

		cameraProfile.activeArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
		cameraProfile.sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

		cameraProfile.sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
		cameraProfile.minFocusDistance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);

		cameraProfile.afModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);

		Range<Integer>[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
		if (ranges != null)
		{
			cameraProfile.fpsRange = null;
			// Keeps the range with the widest span, upper minus lower, and the first one wins on a
			// tie. From [15,30], [30,30] and [7,30], [7,30] is kept with a span of 23.
			for(Range<Integer> range : ranges)
			{
				int upper = range.getUpper();
				int lower = range.getLower();
				int rangeVal = upper-lower;
				if (cameraProfile.fpsRange == null)
					cameraProfile.fpsRange = range;
				else
				{
					int maxUpper = cameraProfile.fpsRange.getUpper();
					int maxLower = cameraProfile.fpsRange.getLower();
					int maxRangeVal = maxUpper - maxLower;
					if (maxRangeVal < rangeVal)
						cameraProfile.fpsRange = range;
				}
			}
		}

		Size size = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
		if (size != null) {
			int W = size.getWidth();
			int H = size.getHeight();
			// Integer division truncates: 4032x3024 is 12,192,768 pixels, giving 12.
			cameraProfile.sensorMegapixels =  W * H / 1000000;
		}

		float []apertures = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);
		if (apertures != null) {
			if (apertures.length > 0) {
				// Only the first listed aperture is stored.
				cameraProfile.aperture = apertures[0];
			}
		}

		cameraProfile.exposureCompensationStep = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
		// ------------------------------------------------------------------------------
		// Obtain the stream configuration
		StreamConfigurationMap config = null;
		try {
			config = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
		} catch (Throwable ignore) {
		}

		// ------------------------------------------------------------------------------
		// Get the preview sizes
        if (config != null) {
			// getOutputSizes can return null for an unsupported format, and largestSize then
			// returns null for that field.
			cameraProfile.previewSize = largestSize(config.getOutputSizes(SurfaceTexture.class));
			cameraProfile.jpegSize = largestSize(config.getOutputSizes(ImageFormat.JPEG));
			cameraProfile.yuvSize = largestSize(config.getOutputSizes(ImageFormat.YUV_420_888));
			config.getOutputSizes(ImageFormat.RAW_SENSOR);
		} else { // Try camera-1


			// The legacy fallback needs a numeric camera id below the legacy camera count;
			// otherwise Camera.open gets -1.
			int cameraIndex = -1;
			try {
				int index = Integer.parseInt(cameraProfile.cameraId);
				if (index<Camera.getNumberOfCameras())
					cameraIndex = index;
			} catch (NumberFormatException ignored) {
			}
			Camera cameraDev = null;
			try {
				cameraDev = Camera.open(cameraIndex);
				Camera.Parameters param = cameraDev.getParameters();
				List<Camera.Size> previewSizes = param.getSupportedPreviewSizes();
				List<Camera.Size> pictureSizes = param.getSupportedPictureSizes();

                Size[] previewSizes2 = new Size[previewSizes.size()];
                for(int n=0;n<previewSizes.size();n++)
                {
                    Camera.Size size2 = previewSizes.get(n);
                    previewSizes2[n] = new Size(size2.width, size2.height);
                }
                Size[] pictureSizes2 = new Size[pictureSizes.size()];
                for(int n=0;n<pictureSizes.size();n++)
                {
                    Camera.Size size2 = pictureSizes.get(n);
                    pictureSizes2[n] = new Size(size2.width, size2.height);
                }

                cameraProfile.previewSize = largestSize(previewSizes2);
                cameraProfile.jpegSize = largestSize(pictureSizes2);
				// Without camera2 there is no separate YUV list, so the largest preview size is
				// used for it as well.
				cameraProfile.yuvSize = largestSize(previewSizes2);

				cameraDev.release();
			} catch (Exception ignored) {
				if (cameraDev != null)
					cameraDev.release();
				// Any failure in this fallback releases the camera if it was opened and abandons
				// the whole profile.
				return null;
			}
		}
		// ------------------------------------------------------------------------
		// Now using camera-1 to query max-resolution/max-zoom
		int cameraIndex = -1;
		try {
			int index = Integer.parseInt(cameraProfile.cameraId);
			if (index<Camera.getNumberOfCameras())
				cameraIndex = index;
		} catch (NumberFormatException ignored) {
		}

		// The second camera-1 pass runs only for a valid index. Its failures are swallowed, so
		// fallbackSize, pictureMegapixels and legacyMaxZoom keep their earlier values.
		if (cameraIndex >= 0) {
			Camera cameraDev = null;
			try {
				cameraDev = Camera.open(cameraIndex);
				Camera.Parameters param = cameraDev.getParameters();
				List<Camera.Size> sizes = param.getSupportedPictureSizes();
				List<Integer> cameraZoomRatios = param.getZoomRatios();
				// fallbackSize and pictureMegapixels are set only when picture sizes are listed,
				// using the same truncating megapixel rule as the sensor.
				if (!sizes.isEmpty()) {

					Camera.Size[] inpSizes = new Camera.Size[sizes.size()];
					sizes.toArray(inpSizes);
					Size outSize = largestCameraSize(inpSizes);
					cameraProfile.fallbackSize = outSize;

					int pixelW = cameraProfile.fallbackSize.getWidth();
					int pixelH = cameraProfile.fallbackSize.getHeight();
					cameraProfile.pictureMegapixels = pixelW * pixelH / 1000000;
				}

				boolean zoomSupported = param.isZoomSupported();
				if (zoomSupported && !cameraZoomRatios.isEmpty()) {
					// Legacy zoom ratios are in hundredths, and the last one is the largest, so a
					// final ratio of 400 gives 4.0.
					cameraProfile.legacyMaxZoom = cameraZoomRatios.get(cameraZoomRatios.size() - 1).floatValue() / 100;
				} else {
					cameraProfile.legacyMaxZoom = 1.0f;
				}
				cameraDev.release();

			} catch (Exception ignored) {
				if (cameraDev != null)
					cameraDev.release();
			}
		}
		// Capture sizes are loaded after both size and zoom passes; the label below is built only
		// when at least one focal length is known.
		cameraProfile.loadCaptureSizes(context);
		if (cameraProfile.focalLengths != null && cameraProfile.focalLengths.length > 0) {
			float minimumFL = cameraProfile.focalLengths[0];
			if (cameraProfile.sensorSize != null) {
				// 35mm-equivalent focal length; 43.27 mm is the diagonal of a full-frame sensor
				final float foc_mm = minimumFL;
				final float w_sen = cameraProfile.sensorSize.getWidth();
				final float h_sen = cameraProfile.sensorSize.getHeight();
				// For a 6.17 x 4.55 mm sensor, the diagonal is about 7.666 mm, so a 4.0 mm lens
				// gives 43.27 / 7.666 x 4.0, about 22.6 mm, which is labelled ultrawide.
				cameraProfile.equivalentFocalLength = (float) (43.27 / Math.sqrt(h_sen*h_sen + w_sen*w_sen) * foc_mm);
			}


			// ------------------------------------------------------------
			// Get a Camera-Name
			String focalPoint = null;
			// The ranges below leave gaps. An equivalentFocalLength of exactly 35, or a NaN value, matches no
			// branch and gets no label.
			if ((cameraProfile.minFocusDistance!=null) && (cameraProfile.minFocusDistance>0) && (1/cameraProfile.minFocusDistance<0.1f)) {
				// The macro test comes first and wins over any focal-length label. It applies when
				// the minimum focus distance, in diopters, is above 10, meaning focus closer than
				// 0.1 m. For example, 20 diopters gives 0.05 m.
				focalPoint = "macro";
			} else if (cameraProfile.equivalentFocalLength < 24) {
				focalPoint = "ultrawide";
			} else if ((cameraProfile.equivalentFocalLength>=24)&&(cameraProfile.equivalentFocalLength<35)) {
				focalPoint = "wide";
			} else if ((cameraProfile.equivalentFocalLength>35)&&(cameraProfile.equivalentFocalLength<=50)) {
				focalPoint = "standard";
			} else if ((cameraProfile.equivalentFocalLength>50)&&(cameraProfile.equivalentFocalLength<=85)) {
				focalPoint = "telephoto";
			} else if ((cameraProfile.equivalentFocalLength>85)) {
				focalPoint = "periscope telephoto";
			}

			// The maximum zoom is rounded down for the label, so 10.9 shows as 10x.
			int intZoom = (int)Math.floor(cameraProfile.getMaxZoom(true));
			String displayMP = "";
			// The larger of the sensor and legacy picture megapixels is shown, and only when it is
			// positive.
			if (Math.max(cameraProfile.sensorMegapixels , cameraProfile.pictureMegapixels) > 0) {
				displayMP = Math.max(cameraProfile.sensorMegapixels, cameraProfile.pictureMegapixels) + " MP";
			}

			if (focalPoint != null) {
				if (!displayMP.isEmpty())
					displayMP += " ";
				displayMP += "("+focalPoint+")";
			}
			// With neither a megapixel count nor a focal label, the name falls back to the facing
			// name, e.g. "<facing> camera 4x"; otherwise it reads like "Camera 12 MP (wide) 10x".
			if (displayMP.isEmpty()) {
				String facingName = CameraProfile.getFacingName(context, cameraProfile.facing);
				cameraProfile.displayName = facingName +" camera" + " " +
						Integer.toString(intZoom)+"x";
			} else {
				cameraProfile.displayName = "Camera " + displayMP +" "+
						Integer.toString(intZoom)+"x";
			}
		}

		return cameraProfile;
	}

	/**
	 * Formats seconds as HH:MM:SS with each field padded to two digits. Hours wrap at 24, so 3725
	 * gives 01:02:05 and 90000 gives 01:00:00. Negative input makes every field fail the > 0 test,
	 * giving 00:00:00.
	 */
	public static String formatDuration(int inpSecs) {
		int secs = inpSecs;
		int hours = (secs / 3600) %24;
		int min  = (secs / 60 ) %60;
		int sec = secs % 60;
		// Values 1 to 9 get a leading "0" through NumberUtils.withPrefix, and zero becomes the
		// literal "00".
		String hourStr = hours > 0 ? (hours > 9 ? String.valueOf(hours) : NumberUtils.withPrefix(hours, "0")) : "00";
		String minStr = min > 0 ? (min > 9 ? String.valueOf(min) : NumberUtils.withPrefix(min, "0")) : "00";
		String secStr = sec > 0 ? (sec > 9 ? String.valueOf(sec) : NumberUtils.withPrefix(sec, "0")) : "00";
	
		return 	hourStr + ":" +
				minStr + ":" +
				secStr;
	}

	/**
	 * Only a ViewGroup parent can remove the view, so a view with no parent or with a
	 * non-ViewGroup parent is left as it is.
	 */
	public static final void detachFromParent(View view) {
		view.getClass();
		ViewGroup viewGroup;
		ViewParent parent = view.getParent();
		if (parent instanceof ViewGroup) {
			viewGroup = (ViewGroup) parent;
		} else {
			viewGroup = null;
		}

		if (viewGroup != null) {
			viewGroup.removeView(view);
		}
	}

	public static final void removePreDrawListener(View view, ViewTreeObserver.OnPreDrawListener listener) {
		listener.getClass();
		ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
		if (viewTreeObserver != null) {
			// Calling removeOnPreDrawListener on an observer that is no longer alive throws
			// IllegalStateException, so it is skipped in that case.
			if (viewTreeObserver.isAlive()) {
				viewTreeObserver.removeOnPreDrawListener(listener);
			}
		}
	}

	/**
	 * Returns a new ARGB_8888 bitmap the same size as src, with src scaled about its centre. A
	 * factor of 2 on 100x100 fills the output with the central 50x50. A factor below 1 leaves a
	 * transparent border. The source bitmap is not modified.
	 */
	public static Bitmap scaleBitmap(Bitmap src, float scale_factor) {
		if (src == null) return null;
		final int SRC_WIDTH = src.getWidth();
		final int SRC_HEIGHT = src.getHeight();
		Matrix matrix = new Matrix();
		matrix.setScale(scale_factor, scale_factor, SRC_WIDTH / 2f, SRC_HEIGHT / 2f);
		final Bitmap dst = Bitmap.createBitmap(SRC_WIDTH, SRC_HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dst);
		canvas.drawBitmap(src, matrix, null);
		return dst;
	}

	// Set the initial text surrounding the cursor.
	public static void setSurroundingText(EditorInfo info, CharSequence text) {
		// Offset 0 places the selection start at the beginning of text.
		info.setInitialSurroundingSubText(text, 0);
	}
	
	public static final void installInsetsListener(View view) {
	        int mask;
			// The listener is built for status and navigation bars plus the display cutout.
			mask = WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout();
	        InsetsListener listener = new InsetsListener(mask);
	        view.setOnApplyWindowInsetsListener(listener);
	}
	
	public static final void applyInsetsPadding(int insetsMask, View view, WindowInsets insets) {
        Insets i;
		i = insets.getInsets(insetsMask);
        // Existing padding is replaced completely by the inset sizes for the given type mask.
        view.setPadding(i.left, i.top, i.right, i.bottom);
    }

	
	public static void setSurfaceFrameRate(Surface surface, float frameRate) {
		// A rate of 0 clears any frame-rate preference and uses the default compatibility; any
		// other rate is declared as a fixed-source rate, as for video content.
		int compatibility = frameRate == 0f ? Surface.FRAME_RATE_COMPATIBILITY_DEFAULT : Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE;
		try {
			// setFrameRate throws IllegalStateException in some surface states; the failure is
			// logged and playback goes on.
			surface.setFrameRate(frameRate, compatibility);
		} catch (IllegalStateException e) {
			AppLog.warn("VideoFrameReleaseHelper","Failed to call Surface.setFrameRate", e);
		}
	}

	/**
	 * title and msg are string resource ids resolved through the builder's own context. The dialog
	 * has a single OK button with no listener, so tapping it only closes the dialog.
	 */
	public static void showAlertDialog(Context context, int title, int msg) {
		DialogBuilder alertDialog;
		alertDialog = new DialogBuilder(context);
		DialogParams params = alertDialog.params;
		params.title = params.context.getText(title);
		params.message = params.context.getText(msg);
		alertDialog.setPositiveButton(R.string.ok, null);
		alertDialog.create().show();
	}
}
