/*
 * Gates entry to SettingsActivity on the camera permission. onCreate asks for it on API 23 and up
 * and goes straight on below that; if it is already granted, no request is made. A granted result
 * opens settings, while a denied or empty one shows a dialog whose retry button asks again and
 * whose cancel button finishes this activity.
 */
package com.drarilia.megazoomcamera.xzoom;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class PermissionRequestClass extends Activity {

	private static final int CAMERA_PERMISSION_REQUEST_CODE = 10001;
	private static final int DEFAULT_VALUE = 0;
	private static final int PERMISSIONS_REQUIRED_DIALOG = 3;
	
	public final void requestCameraPermission() {
		// Zero is PackageManager.PERMISSION_GRANTED, so an already granted camera goes straight to
		// settings without prompting.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
				DEFAULT_VALUE)
			openSettings();
		else {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA},
					CAMERA_PERMISSION_REQUEST_CODE);
		}
		
	}
	
	public void openSettings() {
		Intent intent = new Intent(this, SettingsActivity.class);
		// Clearing the task removes this activity from the back stack, so Back from settings does
		// not return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission_layout);
		// Below API 23 permissions are granted at install time, so no runtime request is needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestCameraPermission();
		} else {
			openSettings();
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch(id) {
		
		case PERMISSIONS_REQUIRED_DIALOG:
			builder.setTitle(R.string.permission_title);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage(R.string.permission_msg);
			builder.setPositiveButton(R.string.permission_again, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestCameraPermission();
				}
				
			});
			builder.setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
				
			});
			return builder.create();
		}
		return null;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results for any other request code are ignored.
		if (requestCode != CAMERA_PERMISSION_REQUEST_CODE)
			return;
		// An empty result array, which arrives when the request is interrupted, counts as a denial
		// and shows the dialog.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openSettings();
		} else {
			showDialog(PERMISSIONS_REQUIRED_DIALOG);
		}
	}

}
