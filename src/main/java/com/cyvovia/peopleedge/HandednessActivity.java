/*
 * Edits the edge handle's side, opacity, size and foreground setting. onCreate reads the stored
 * values from AppPrefs into the package-visible fields, sets the controls to match and builds a
 * preview. The preview is a handle view inside a bordered container that has a touch listener,
 * placed at the stored height. While the overlay is enabled, onResume sends the overlay service an
 * intent with extra_hide_handle. onPause sends it one with extra_refresh_data.
 */
package com.cyvovia.peopleedge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class HandednessActivity extends Activity
{
	private RadioGroup handednessGroup;
	private RadioButton leftRadio;
	private RadioButton rightRadio;
	private Button cancelButton;
	private Button saveButton;
	private SeekBar opacitySeekBar;
	private SeekBar sizeSeekBar;
	private RelativeLayout rootLayout;
	SwitchCompat foregroundSwitch;
	TextView opacityText;
	TextView sizeText;

	View handleView;
	RelativeLayout container;
	RelativeLayout.LayoutParams containerParams;
	RelativeLayout.LayoutParams handleParams;
	boolean rightHanded;
	float opacityRatio;
	float sizeRatio;
	float touchOffset;

	int screenHeight;
	int statusBarHeight;

	private final View.OnTouchListener touchListener = new HandleDragListener(this);

	private final SeekBar.OnSeekBarChangeListener sizeListener = new SizeSeekListener(this);

	private final SeekBar.OnSeekBarChangeListener opacityListener = new AlphaSeekListener(this);

	private final RadioGroup.OnCheckedChangeListener handednessListener = new HandSideListener(this);

	private final View.OnClickListener saveListener = new SaveClickListener(this);

	private final View.OnClickListener cancelListener = new CancelClickListener(this);

	/**
	 * Looks up the platform dimen status_bar_height by name. getIdentifier returns 0 when no such
	 * resource exists, and the height is then taken as 0.
	 */
	public int getStatusBarHeight()
	{
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handle);
		this.handednessGroup = (RadioGroup) findViewById(R.id.handedness_radio_group);
		this.leftRadio = (RadioButton) findViewById(R.id.left_radio);
		this.rightRadio = (RadioButton) findViewById(R.id.right_radio);
		this.cancelButton = (Button) findViewById(R.id.cancel_btn);
		this.saveButton = (Button) findViewById(R.id.save_btn);
		this.opacitySeekBar = (SeekBar) findViewById(R.id.opacity_seekbar);
		this.sizeSeekBar = (SeekBar) findViewById(R.id.size_seekbar);
		this.opacityText = (TextView) findViewById(R.id.opacity_text);
		this.sizeText = (TextView) findViewById(R.id.size_text);
		this.rootLayout = (RelativeLayout) findViewById(R.id.root);
		this.foregroundSwitch = (SwitchCompat) findViewById(R.id.foreground_switch);
		this.screenHeight = getResources().getDisplayMetrics().heightPixels;
		this.statusBarHeight = getStatusBarHeight();
		this.opacityRatio = AppPrefs.getHandleOpacity();
		this.sizeRatio = AppPrefs.getHandleSize();
		this.rightHanded = AppPrefs.isRightHanded();
		// Opacity is shown in whole percent: a ratio of 0.75 gives progress 75 and the label
		// "75%".
		this.opacitySeekBar.setProgress((int) (this.opacityRatio*100f));
		this.opacityText.setText((int) (this.opacityRatio*100f) + "%");

		// Size progress is the ratio times 200, and the label adds 100. A ratio of 0.5 gives
		// progress 100 and the label "200%"; a ratio of 0 gives "100%".
		this.sizeSeekBar.setProgress((int) (this.sizeRatio*200f));
		this.sizeText.setText((int) (this.sizeRatio*200f+100f) + "%");

		this.rightRadio.setChecked(this.rightHanded);
		this.leftRadio.setChecked(!this.rightHanded);
		this.foregroundSwitch.setChecked(AppPrefs.isForegroundEnabled());
		// The listeners are attached only after the stored values are applied, so the setProgress
		// and setChecked calls above do not reach them.
		this.handednessGroup.setOnCheckedChangeListener(this.handednessListener);
		this.cancelButton.setOnClickListener(this.cancelListener);
		this.saveButton.setOnClickListener(this.saveListener);
		this.opacitySeekBar.setOnSeekBarChangeListener(this.opacityListener);
		this.sizeSeekBar.setOnSeekBarChangeListener(this.sizeListener);

		this.handleView = new View(this);

		// The handle is 8 by 82 dp, with top and bottom margins of 82 dp times the size ratio
		// each. The wrap-content container is therefore 82 + 2·82·size dp tall, e.g. 164 dp at a
		// ratio of 0.5.
		this.handleParams = new RelativeLayout.LayoutParams(
				PeopleUtils.dpToPx(8.0f), PeopleUtils.dpToPx(82.0f));
		int handleMargin = PeopleUtils.dpToPx(82 * AppPrefs.getHandleSize());
		this.handleParams.topMargin = handleMargin;
		this.handleParams.bottomMargin = handleMargin;
		this.handleView.setLayoutParams(this.handleParams);
		this.handleView.setAlpha(AppPrefs.getHandleOpacity());

		this.container = new RelativeLayout(this);
		this.container.setBackgroundResource(R.drawable.handle_boundary);
		this.container.addView(this.handleView);
		this.container.setOnTouchListener(this.touchListener);

		this.containerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Right-handed, the container is pinned to the parent's right edge, uses the right-facing
		// drawable and has an 8 dp left margin on the handle. Left-handed mirrors this and adds 8
		// dp of top padding.
		if (AppPrefs.isRightHanded())
		{
			this.containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			this.handleView.setBackgroundResource(R.drawable.edge_handle);
			this.container.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			this.handleParams.leftMargin = PeopleUtils.dpToPx(8.0f);
		}
		else
		{
			this.containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			this.handleView.setBackgroundResource(R.drawable.edge_handle_left);
			this.container.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			this.handleView.setPadding(0, PeopleUtils.dpToPx(8.0f), 0, 0);
			this.handleParams.rightMargin = PeopleUtils.dpToPx(8.0f);
		}
		
		// Clamp the stored handle position so the handle stays on screen.
		int yTopMargin = (int) (this.screenHeight * AppPrefs.getHandlePosition() - this.statusBarHeight);
		// Largest top margin that keeps the handle on screen: screen height minus the full height
		// (82 + 2*82*size dp) minus the status bar. E.g. 1920 px, size 0.5, density 2, bar 48
		// gives 1920-328-48 = 1544.
		int maxMargin = ((this.screenHeight - PeopleUtils.dpToPx(((2 * AppPrefs.getHandleSize()) * 82) + 82)) - this.statusBarHeight);
		// Starts at the smallest top margin, so the container can reach the very top of the screen.
		int topMargin = -this.statusBarHeight;
		// The stored fraction of screen height is capped at maxMargin and then raised to at least
		// -statusBarHeight.
		if (yTopMargin <= maxMargin)
		{
			// With the figures above, a stored 0.9 gives 1680, which is capped to 1544. A stored 0
			// gives -48, which equals the floor and is kept.
			maxMargin = yTopMargin;
		}
		if (maxMargin >= topMargin)
		{
			topMargin = maxMargin;
		}
		this.containerParams.topMargin = topMargin;
		this.rootLayout.addView(this.container, this.containerParams);
	}

	/**
	 * Sent on every pause, whether or not anything was saved, with action 1. Nothing is sent while
	 * the overlay is disabled.
	 */
	protected void onPause()
	{
		super.onPause();
		if (AppPrefs.isOverlayEnabled())
		{
			Intent intent = new Intent(this, SystemOverlayService.class);
			intent.putExtra("extra_refresh_data", -1);
			intent.putExtra("action", 1);
			startService(intent);
		}
	}

	/**
	 * Checked against the preference at resume time, so this message and the one sent in onPause
	 * are each sent only if the overlay is enabled at that moment.
	 */
	protected void onResume()
	{
		super.onResume();
		if (AppPrefs.isOverlayEnabled())
		{
			Intent intent = new Intent(this, SystemOverlayService.class);
			intent.putExtra("extra_hide_handle", -1);
			startService(intent);
		}
	}
}
