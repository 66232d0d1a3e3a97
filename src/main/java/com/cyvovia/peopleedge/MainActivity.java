/*
 * Lets the user turn the overlay on or off and open the contact list or the handle settings.
 * setOverlayEnabled keeps the saved preference, the On/Off label, the overlay service and a
 * scheduled alarm in step. onCreate applies the stored value once, so the service and alarm match
 * it at launch. onResume refreshes the contact-count and opacity labels.
 */
package com.cyvovia.peopleedge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity
{
	private SwitchCompat enableSwitch;
	private TextView enableText;
	private TextView numberText;
	private View handednessButton;
	private TextView handednessText;
	private View myPeopleButton;

	/**
	 * Saves the value, then either starts the service and schedules the alarm or stops the service
	 * and cancels the alarm. Calling it again with the same value repeats these steps.
	 */
	private void setOverlayEnabled(boolean enabled)
	{
		AppPrefs.setOverlayEnabled(enabled);
		Intent overlay = new Intent(this, SystemOverlayService.class);
		if (enabled)
		{
			this.enableText.setText("On");
			startService(overlay);
			PeopleUtils.scheduleAlarm(this);
			return;
		}
		this.enableText.setText("Off");
		stopService(overlay);
		PeopleUtils.cancelAlarm(this);
	}

	private final View.OnClickListener myPeopleListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// With no saved contacts, the people screen is skipped: a hint is shown and the
			// overlay is switched on. If the switch was off, setChecked(true) also fires
			// enableListener, so setOverlayEnabled runs a second time.
			if (AppPrefs.getContactCount() > 0)
			{
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, MyPeopleActivity.class);
				startActivity(intent);
				return;
			}

			Toast.makeText(MainActivity.this, "Tap on the edge to add contact.", Toast.LENGTH_SHORT).show();

			setOverlayEnabled(true);
			enableSwitch.setChecked(true);
		}
	};
	
	private final View.OnClickListener handednessListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, HandednessActivity.class);
			startActivity(intent);
		}
	};

	private final CompoundButton.OnCheckedChangeListener enableListener = new CompoundButton.OnCheckedChangeListener()
	{
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			MainActivity.this.setOverlayEnabled(isChecked);
		}
	};

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		this.enableSwitch = (SwitchCompat) findViewById(R.id.enable_switch);
		this.enableText = (TextView) findViewById(R.id.enable_txt);
		this.myPeopleButton = findViewById(R.id.my_people_btn);
		this.numberText = (TextView) findViewById(R.id.number_of_people_txt);
		this.handednessButton = findViewById(R.id.handedness_btn);
		this.handednessText = (TextView) findViewById(R.id.handedness_txt);

		boolean enabled = AppPrefs.isOverlayEnabled();
		setOverlayEnabled(enabled);
		// The switch is set before its listener is attached, so this line does not call
		// setOverlayEnabled again.
		this.enableSwitch.setChecked(enabled);
		this.enableSwitch.setOnCheckedChangeListener(this.enableListener);

		this.myPeopleButton.setOnClickListener(this.myPeopleListener);
		this.handednessButton.setOnClickListener(this.handednessListener);
	}

	protected void onResume()
	{
		super.onResume();
		
		if (this.numberText != null)
		{
			this.numberText.setText(AppPrefs.getContactCount() + " contacts");
		}
		if (this.handednessText != null)
		{
			// Shows opacity in whole percent, e.g. 0.75 gives "Opacity 75%".
			this.handednessText.setText("Opacity " + (int) (100.0f * AppPrefs.getHandleOpacity()) + "%");
		}
	}
}
