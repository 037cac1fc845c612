/*
 * Stamps the app start time into preferences, then opens MainActivity if the camera-on-start
 * preference is set (it defaults to false) and MenuActivity otherwise. It calls finish() right
 * after starting that screen, so this activity leaves the back stack and Back never returns to it.
 */
package com.drarilia.megazoomcamera.xzoom.activities;

import work.cancel.PreferenceStore;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivitySelector extends AppCompatActivity {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      PreferenceStore p = PreferenceStore.getInstance(this);
      p.putLong(System.currentTimeMillis(), "MegaZoomCamera.appStartTime");
      Intent intent;
      if (p.sharedPreferences.getBoolean("MegaZoomCamera.cameraOnStart", false)) {
	  intent = new Intent(this, MainActivity.class);
      } else {
	  intent = new Intent(this, MenuActivity.class);
      }
      startActivity(intent);
      finish();
  }
}
