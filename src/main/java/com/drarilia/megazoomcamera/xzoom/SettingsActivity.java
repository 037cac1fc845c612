/*
 * Settings screen shown before the zoom view. It lists the device's cameras, reads the chosen
 * camera's supported colour effects, scene modes and white-balance modes into spinners, and saves
 * each choice in shared preferences under MegaZoomCamera keys. onCreate probes the cameras,
 * restores the stored selection and fills the spinners; onStart then attaches the listeners that
 * save spinner positions, and picking another camera refills them. Starting the zoom view passes
 * through a rate prompt that can interrupt it. Interstitials come from the IronSource SDK or the
 * house AdController, and onResume offers one only after returning from the zoom view and at least
 * a minute after the last ad.
 */
package com.drarilia.megazoomcamera.xzoom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import lib.houseads.interstitial.core.AdController;
import lib.houseads.interstitial.core.AdControllerListener;
import lib.houseads.interstitial.core.AdReportTask;
import lib.houseads.storage.prefs.AppPreferences;

import com.PinkiePie;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.List;
import java.util.Vector;

public class SettingsActivity extends Activity implements AdControllerListener, InterstitialListener {
	
	/**
	 * The label and camera index are kept; the facing passed in is not stored.
	 */
	public class CameraItem {
		public String label;
		public int trueIndex;
		public CameraItem(int trueIndex, boolean frontFacing, String label)
		{		
			this.label = label;
			this.trueIndex = trueIndex;
		}
	}	
	/**
	 * Built on first use and then reused, so its item labels are fixed from cameraItems at that
	 * moment.
	 */
	public AlertDialog cameraDialog;
	
	/**
	 * Holds only cameras whose info could be read, in probe order; it stays empty on a
	 * single-camera device because the probe loop runs only for two or more cameras.
	 */
	public Vector<CameraItem> cameraItems;
	/**
	 * A position in cameraItems, not a hardware id, except when the list is empty and it is used
	 * directly as the camera id.
	 */
	public int selectedCamera = 0;
	public AdController adController;
	
	public Spinner colorEffectSpinner, whiteBalanceSpinner, sceneSpinner;
	 
	/**
	 * Filled from the open camera's parameters and capitalised in place; spinner positions are
	 * indices into these lists.
	 */
	public List<String> colorEffects, whiteBalanceModes, sceneModes;
	
	public AppPreferences prefs;
	
	public Context context;
	 
	 /**
	  * Set when ZoomActivity (request code 1024) returns, and consumed once by onResume to decide
	  * whether to offer an interstitial.
	  */
	 public boolean returnedFromAd = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		getResources();
		setContentView(R.layout.settingsactivity_layout);
		
		IronSource.setInterstitialListener(this);
		IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
		// The house controller reports back through its listener field, which onActivityResult
		// later casts to SettingsActivity.
		adController = new AdController(this, "MainInterstitial");
		adController.listener = this;
		showInterstitialAd();
		prefs = AppPreferences.getInstance(this);
		cameraItems = new Vector<CameraItem>();

		// The switch button is hidden by default and shown only when the device has more than one
		// camera.
		findViewById(R.id.camera_switch_button).setVisibility(View.GONE);	        
        int cameraCount = Camera.getNumberOfCameras();
        // finish() only schedules the close; the rest of onCreate still runs.
        if (cameraCount == 0) {
        	// No camera in the device.
        	Toast.makeText(context, R.string.camera_not_found, Toast.LENGTH_LONG).show();
        	finish();
        } else if (cameraCount > 1) {
			findViewById(R.id.camera_switch_button).setVisibility(View.VISIBLE);
	        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			int cameraBackCount = 0, cameraFrontCount = 0;					    		
			// A camera whose info throws is skipped, so positions in cameraItems can differ from
			// hardware ids; trueIndex keeps the real id.
			for (int i = 0; i < cameraCount; i++) {
				boolean read = false;
				try {
					Camera.getCameraInfo(i, cameraInfo);
					read = true;
				} catch (RuntimeException ex) {
					read = false;
				}
				if (read) {
					boolean frontCamera = 
							(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);		 

					// With more than two cameras, a repeated facing gets a running number from its
					// second occurrence: back, front, back gives the back label, the front label,
					// then the back label followed by 2.
					if (cameraCount > 2) {
						String label;
						if (frontCamera) {
							cameraFrontCount++;
							label = getString(R.string.front_camera) + 
									(cameraFrontCount > 1? " " + cameraFrontCount : "");
						} else {
							cameraBackCount++;
							label = getString(R.string.back_camera) + 
									"" + (cameraBackCount > 1? " " + cameraBackCount : "");
						}
						CameraItem ci = new CameraItem(i, frontCamera, label);
						cameraItems.add(ci);
					} else {
						CameraItem ci = new CameraItem(i, frontCamera, 
								frontCamera? getString(R.string.front_camera) : getString(R.string.back_camera));
						cameraItems.add(ci);
					}
				}
			}
		}
		// A stored index past the end of the list, for example 2 when only two cameras were
		// readable, falls back to 0; on a single-camera device the empty list always forces 0.
		selectedCamera = prefs.preferences.getInt("MegaZoomCamera.currentCamera", 0);
		if (selectedCamera >= cameraItems.size()) {
			// Invalid stored setting, set it back to default
			selectedCamera = 0;
		}	
		
		colorEffectSpinner = (Spinner) findViewById(R.id.spinner_ceffect);
		whiteBalanceSpinner = (Spinner) findViewById(R.id.spinner_cwbalance);
		sceneSpinner = (Spinner) findViewById(R.id.spinner_cscene);
		
		// Runs before onStart attaches the spinner listeners.
		populateCameraOptions();
		  
		
	}
	
	/**
	 * Acts only when no IronSource interstitial is ready; onInterstitialAdClosed runs it again
	 * after each close.
	 */
	public final void showInterstitialAd() {
		if (!IronSource.isInterstitialReady()) {
			PinkiePie.DianePie();
		} 
	}
	
	private class retryRunnable implements Runnable {
		private retryRunnable() {
		}
		@Override
		public void run() {
			retryInterstitialLoad(SettingsActivity.this);
		}
	}
	
	/**
	 * Reloads the house ad only when its status is above zero and nothing is loaded yet; a null
	 * controller is ignored.
	 */
	public static void retryInterstitialLoad(SettingsActivity activity) {
		AdController adController = activity.adController;
		if (adController != null) {
			if (adController.status > 0) {
				if (!adController.isLoaded()) {
					// Try to load an ad again
					activity.adController.load();
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1024 is the request code that onClickStart and the rate dialog use to start
		// ZoomActivity.
		if (requestCode == 1024)
			returnedFromAd = true;
		if (adController != null) {
			// Result 1 is reported as ADIMPRESSION and 2 as ADIMPREANDCLICK. Both raise the
			// impression count, start the next load and stamp lastTimeAd, so onResume waits a
			// minute before another ad.
			if (requestCode == 48484 && resultCode == RESULT_OK) {
				if (data != null) {
					int backResult = data.getIntExtra("extra_backResult", -1);
					if (backResult != -1 && (backResult == 1 || backResult == 2)) {
						adController.setImpressionCount(adController.impressions + 1);
						adController.load();
						String adPackageName = data.getStringExtra("extra_adPackageName");
						// Uses a fixed package name when the result leaves it out.
						if (adPackageName == null)
							adPackageName = "com.ad.client.na";
						new AdReportTask(adController.activity, adController)
								.execute(new String[]{adController.buildReportUrl(backResult == 1 ? "ADIMPRESSION" : "ADIMPREANDCLICK",
								adController.activity.getPackageName(), adPackageName, adController.placement, 2)});
						AdControllerListener listener = adController.listener;
						if (listener != null) {
							SettingsActivity activity = (SettingsActivity) listener;
							SharedPreferences.Editor editor = activity.prefs.preferences.edit();
							editor.putLong("MegaZoomCamera.lastTimeAd", System.currentTimeMillis());
							editor.commit();
							activity.showInterstitialAd();
						}
						return;
					}
				}
				// A RESULT_OK answer to 48484 without a usable backResult sets status 4; other
				// result codes leave the status unchanged.
				adController.status = 4;
			}
		}
	}
	
	/**
	 * Shows the info dialog built in onCreateDialog case 2.
	 */
	public void onClickInfo(View view) {
		  showDialog(2);
	  }
	  
	  public void onClickMoreApps(View view) {
		  String mPackageName = "Sample Developer";
			   
			   Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + mPackageName));
			      // Prefers the store app's own activity for the market link; the first matching
			      // entry is launched and the method returns.
			      for (ResolveInfo app : getPackageManager().queryIntentActivities(marketIntent, 0)) {
			          if (app.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
			              ComponentName  mComponentName = new ComponentName(
			                 app.activityInfo.applicationInfo.packageName,
			                 app.activityInfo.name);
			      
			              marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
			                 Intent.FLAG_ACTIVITY_CLEAR_TOP |
			                 Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			              marketIntent.setComponent(mComponentName);
			              startActivity(marketIntent);
			              return;
			          }
			      }
				   
			      // No Play Store on the device
		         Intent developerLinkIntent = new Intent(Intent.ACTION_VIEW,
		        		 Uri.parse("https://play.google.com/store/apps/developer?id=" + mPackageName));
		         // Web fallback; if no app can open it, the exception is swallowed and nothing
		         // happens.
		         developerLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
		                 Intent.FLAG_ACTIVITY_CLEAR_TOP |
		                 Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		         try {
		           startActivity(developerLinkIntent); 		           
		         } catch (ActivityNotFoundException ex) {		            
		            // No browser
		         }
	  }
	


	 public void onClickSelectCamera(View view) {
		 
		// Choosing an entry sets the position, refills the spinners for that camera and then saves
		// the choice.
		if (cameraDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.camera_select_title);
			String[] items = new String[cameraItems.size()];
			for (int i = 0, size = cameraItems.size(); i < size; i++)
				items[i] = cameraItems.get(i).label;
			builder.setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int which) {
					selectedCamera = which;
					populateCameraOptions();
					SharedPreferences.Editor editor = prefs.preferences.edit();
					editor.putInt("MegaZoomCamera.currentCamera", selectedCamera);
					editor.commit();
				}
				
			});
			cameraDialog = builder.create();
		}
		cameraDialog.show();
		

	  }
	 
	   public void onClickStart(View view) {
		   // Check if user selects to rate us
		  boolean rateUs = false;
		  // -1 means the key was never written, which is the very first start, so no prompt
		  // appears.
		  long ratedTime = prefs.preferences.getLong("MegaZoomCamera.ratedTime", -1);
		  if (ratedTime != -1) {
			  boolean rated = prefs.preferences.getBoolean("MegaZoomCamera.rated", false);
			  if (rated == false) {			  
				  // 600000 ms is ten minutes. Trace when never rated: the first start writes 0 and
				  // launches; the second sees a huge gap, stamps now and prompts; a third within
				  // ten minutes writes 0 and launches, so the fourth prompts again.
				  if (System.currentTimeMillis() - ratedTime > 600000) {
					  rateUs = true;
				  }
			  }
		  }
		  if (rateUs) {
			  SharedPreferences.Editor editor = prefs.preferences.edit();
			  // Stamping the time before showing the dialog stops a start within the next ten
			  // minutes from prompting again.
			  editor.putLong("MegaZoomCamera.ratedTime", System.currentTimeMillis());
			  editor.commit();
			  showDialog(1);
			  return;
		  }

		  SharedPreferences.Editor editor = prefs.preferences.edit();
		  // Writing 0 arms the prompt for the next start, since any real clock reading is more
		  // than ten minutes past 0.
		  editor.putLong("MegaZoomCamera.ratedTime", 0);
		  editor.commit();
		  
		  // Request code 1024 makes onActivityResult flag the return so that onResume can consider
		  // an interstitial.
		  startActivityForResult(new Intent(SettingsActivity.this, ZoomActivity.class), 1024);

	  }
	 
	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch(id) {
		case 1:
			// Dialog 1 is the rate prompt.
			View view = LayoutInflater.from(this).inflate(R.layout.rate_layout, null);
			  builder.setTitle(R.string.rate_title);
			  builder.setIcon(R.mipmap.ic_launcher_round);
			  builder.setView(view);
			  builder.setPositiveButton(R.string.rate_ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Store the rated flag
					SharedPreferences.Editor editor = prefs.preferences.edit();
					// The rated flag is saved first, so the prompt never comes back even if no
					// store or browser opens.
					editor.putBoolean("MegaZoomCamera.rated", true);
					editor.commit();
					// Take user to Google Play.
			           String mPackageName = getPackageName();

			           // Tries the store app directly and then a web link; this button does not
			           // start ZoomActivity.
			           Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mPackageName));
			           Boolean marketFound = false;

			           for (ResolveInfo app : getPackageManager().queryIntentActivities(marketIntent, 0)) {
			               if (app.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
			                   ComponentName  mComponentName = new ComponentName(
			                      app.activityInfo.applicationInfo.packageName,
			                      app.activityInfo.name);
			          
			                   marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
			                      Intent.FLAG_ACTIVITY_CLEAR_TOP |
			                      Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			                   marketIntent.setComponent(mComponentName);
			                   marketFound = true;
			                   startActivity(marketIntent);
			                   break;
			               }
			           }
			           if (marketFound == false) {
				       
			              // No Play Store on the device
			         
			              Intent developerLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mPackageName));
			              developerLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
			                 Intent.FLAG_ACTIVITY_CLEAR_TOP |
			                 Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			              try {
			                 startActivity(developerLinkIntent); 		           
			              } catch (ActivityNotFoundException ex) {		            
			                 // No browser
			              }
			           }
			           
				}
			  });
			  builder.setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Declining still opens the zoom view, with the same request code as
					// onClickStart.
					startActivityForResult(new Intent(SettingsActivity.this, ZoomActivity.class), 1024);
					
				}
				  
			  });
			  return builder.create();
		// Dialog 2 is the info dialog and has only an OK button.
		case 2:
			builder.setTitle(R.string.app_name);
			builder.setIcon(R.mipmap.ic_launcher_round);
			builder.setMessage(R.string.info_msg);
			builder.setPositiveButton(R.string.ok, null);
			return builder.create();	
		}
		return null;
	}
	// Called when leaving the activity
	@Override
	public void onPause() {
		super.onPause();
		IronSource.onPause(this);
	     if (adController != null) {
	    	 // Cleared while paused; onResume sets it again and shows any ad the controller marked
	    	 // as pending in the meantime.
	    	 adController.resumed = false;	    	    
	     }
	}
	// Called when the activity will start interacting with the user
	@Override
	public void onResume() {
	    super.onResume();
	    IronSource.onResume(this);
	    if (adController != null) {
	    	adController.resumed = true;
	    	if (adController.showPending) {
	    		adController.showPending = false;
	    		adController.show();
	    	}
	    }
	    prefs.preferences.getBoolean("MegaZoomCamera.infoDialog", false);
	    boolean infoShown = true;
	    if (infoShown == false) {
	    	showDialog(2);
	    	SharedPreferences.Editor editor = prefs.preferences.edit();
	    	editor.putBoolean("MegaZoomCamera.infoDialog", true);
	    	editor.commit();
	    } else {
		    // Only a return from ZoomActivity can trigger an interstitial, and only once per
		    // return.
		    if (returnedFromAd) {
		    	returnedFromAd = false;
		    	// Check show interstitial
		    	boolean adReady = IronSource.isInterstitialReady();
		    	// An ad counts as ready when either IronSource or the house controller has one.
		    	if (!adReady) {		    		
		    		adReady = adController != null && adController.isLoaded();		    		
		    	}
		    	if (adReady) {
	    			long lastEventTime = prefs.preferences.getLong("MegaZoomCamera.lastTimeAd", 0);
	    			// 60000 ms is one minute since the last ad was opened or reported. IronSource
	    			// is preferred and the house ad is the fallback.
	    			if (System.currentTimeMillis() - lastEventTime > 60000) {
	    				// Show interstitial
	    				if (IronSource.isInterstitialReady()) {
							PinkiePie.DianePie();
						} else {
	    					if (adController != null) {
	    						if (adController.isLoaded())
	    							adController.show();
	    					}
						}
	    				
	    			}
	    		}
		    }
	    }
	}
	
	
	

	@Override
	public void onStart() {
		super.onStart();
		// Each listener saves the selected position, not the mode name, so a stored value only
		// means something against the current camera's list order.
		if (colorEffectSpinner != null) {
			colorEffectSpinner.setOnItemSelectedListener(
					new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					
						SharedPreferences.Editor editor = prefs.preferences.edit();
						editor.putInt("MegaZoomCamera.camColorEffect", position);
						editor.commit();
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {	
					
					}
			});
		}
		if (sceneSpinner != null) {
			sceneSpinner.setOnItemSelectedListener(
					new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					
						SharedPreferences.Editor editor = prefs.preferences.edit();
						editor.putInt("MegaZoomCamera.camScene", position);
						editor.commit();
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {	
					
					}
			});
		}
		if (whiteBalanceSpinner != null) {
			whiteBalanceSpinner.setOnItemSelectedListener(
					new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					
						SharedPreferences.Editor editor = prefs.preferences.edit();
						editor.putInt("MegaZoomCamera.camWhiteBalance", position);
						editor.commit();
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {	
					
					}
			});
		}
	}
	
	public final void populateCameraOptions() {
		Camera camera = null;

		try {
	        // With an empty list, selectedCamera 0 is passed straight through as the hardware id.
	        camera = Camera.open(selectedCamera < cameraItems.size() ? cameraItems.get(selectedCamera).trueIndex : selectedCamera);
	    } catch (Exception ex) {
	        // Camera is not available (in use or does not exist)
	    	
	    }
		// An open failure, such as a busy camera, ends the activity with a toast.
		if (camera == null) {

        	Toast.makeText(context, R.string.camera_not_found, Toast.LENGTH_LONG).show();
        	finish();        	
			return;
		}
		
		if (selectedCamera < cameraItems.size()) {
			((TextView)findViewById(R.id.settings_title)).
				setText(getResources().getString(R.string.menu_settings) + ": " + cameraItems.get(selectedCamera).label);
		}	
		Camera.Parameters params = camera.getParameters();
		colorEffects = params.getSupportedColorEffects();
		
		// A row is hidden when the camera reports no list or only one option, since there is
		// nothing to choose.
		if (colorEffects == null || colorEffects.size() <= 1)        
			findViewById(R.id.settings_element_ceffect).setVisibility(View.GONE);
		else { 
			findViewById(R.id.settings_element_ceffect).setVisibility(View.VISIBLE);
			for (int i = 0; i < colorEffects.size(); i++) {
				String mode = colorEffects.get(i);
				// Names longer than two characters get a capital first letter, for example mono
				// becomes Mono; shorter names stay as they are.
				if (mode.length() > 2) {
					String firstLetter = mode.substring(0, 1).toUpperCase();
					mode = firstLetter + mode.substring(1);
					colorEffects.set(i, mode);
				}
			}					
			ArrayAdapter<String> dataEffectAdapter = new ArrayAdapter<String>(this, 
					android.R.layout.simple_spinner_item, colorEffects);
			dataEffectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			colorEffectSpinner.setAdapter(dataEffectAdapter);
			
			// Restores the saved position; for example, a saved 5 on a camera with three effects
			// resets to 0.
			int selIdx = prefs.preferences.getInt("MegaZoomCamera.camColorEffect", 0);	
			if (selIdx >= colorEffects.size())
				selIdx = 0;																							
			colorEffectSpinner.setSelection(selIdx);
		}
		
		sceneModes = params.getSupportedSceneModes();
		
		// Same hide, capitalise and restore steps as for colour effects, using the camScene key.
		if (sceneModes == null || sceneModes.size() <= 1)        
			findViewById(R.id.settings_element_cscene).setVisibility(View.GONE);
		else {
			findViewById(R.id.settings_element_cscene).setVisibility(View.VISIBLE);
			for (int i = 0; i < sceneModes.size(); i++) {
				String mode = sceneModes.get(i);
				if (mode.length() > 2) {
					String firstLetter = mode.substring(0, 1).toUpperCase();
					mode = firstLetter + mode.substring(1);
					sceneModes.set(i, mode);
				}
			}					
			ArrayAdapter<String> dataEffectAdapter = new ArrayAdapter<String>(this, 
					android.R.layout.simple_spinner_item, sceneModes);
			dataEffectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sceneSpinner.setAdapter(dataEffectAdapter);
			
			int selIdx = prefs.preferences.getInt("MegaZoomCamera.camScene", 0);	
			if (selIdx >= sceneModes.size())
				selIdx = 0;																							
			sceneSpinner.setSelection(selIdx);
		}
		
		whiteBalanceModes = params.getSupportedWhiteBalance();
		
		// Same steps again for white balance, using the camWhiteBalance key.
		if (whiteBalanceModes == null || whiteBalanceModes.size() <= 1)        
			findViewById(R.id.settings_element_cwbalance).setVisibility(View.GONE);
		else {
			findViewById(R.id.settings_element_cwbalance).setVisibility(View.VISIBLE);
			for (int i = 0; i < whiteBalanceModes.size(); i++) {
				String mode = whiteBalanceModes.get(i);
				if (mode.length() > 2) {
					String firstLetter = mode.substring(0, 1).toUpperCase();
					mode = firstLetter + mode.substring(1);
					whiteBalanceModes.set(i, mode);
				}
			}					
			ArrayAdapter<String> dataEffectAdapter = new ArrayAdapter<String>(this, 
					android.R.layout.simple_spinner_item, whiteBalanceModes);
			dataEffectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			whiteBalanceSpinner.setAdapter(dataEffectAdapter);
			
			int selIdx = prefs.preferences.getInt("MegaZoomCamera.camWhiteBalance", 0);	
			if (selIdx >= whiteBalanceModes.size())
				selIdx = 0;																							
			whiteBalanceSpinner.setSelection(selIdx);
		}
		
		
		// The camera is held only long enough to read its parameters and is released before
		// returning.
		camera.release();

		
	}
	/* --- Interface implementation ---  */


	@Override
	public void onInterstitialAdReady() {
	}

	@Override
	public void onInterstitialAdLoadFailed(IronSourceError error) {
		// Retries on the UI thread, where the house controller is used.
		runOnUiThread(new retryRunnable());
	}

	@Override
	public void onInterstitialAdOpened() {
		long currentTime = System.currentTimeMillis();
		SharedPreferences.Editor editor = prefs.preferences.edit();
		// This stamp drives the one-minute gap checked in onResume.
		editor.putLong("MegaZoomCamera.lastTimeAd", currentTime);
		editor.commit();
	}

	@Override
	public void onInterstitialAdClosed() {		
		// Runs the startup readiness check again after each close.
		showInterstitialAd();
	}

	@Override
	public void onInterstitialAdShowSucceeded() {
		
	}

	@Override
	public void onInterstitialAdShowFailed(IronSourceError error) {
		// A failed show also triggers the house-ad retry.
		runOnUiThread(new retryRunnable());
		
	}

	@Override
	public void onInterstitialAdClicked() {
		
	}


}
