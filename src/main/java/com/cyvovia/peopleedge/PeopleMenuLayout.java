/*
 * Builds and animates an edge menu in which a settings button and five contact buttons slide in,
 * and tapping a contact opens a detail panel with its name and up to four action buttons. Touches
 * on the root view pass through GestureTouchListener to a GestureDetector whose GestureHandler
 * calls openDetail, closeMenu or dismissWithAction, while action buttons go to
 * ActionClickListener, which calls collapse. Closing ends in ActionEndListener or HideEndListener,
 * which hide the layout and call MenuCallback.onMenuClosed. These helpers read and write menuOpen,
 * tapEnabled, selectedIndex and selectedView directly. Contacts must be loaded with refreshAll or
 * refreshItem before openDetail, and nothing may run after release.
 */
package com.cyvovia.peopleedge;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class PeopleMenuLayout extends RelativeLayout {

	/**
	 * One settings button plus five contact buttons, which is the length of menuButtons.
	 */
	static final int TOTAL_BUTTONS_COUNT = 6;
	static final int PERSON_BUTTONS_COUNT = 5;
	static final int ACTION_BUTTONS_COUNT = 4;
	private static final int ACTION_SLIDE_DISTANCE_DP = 67;

	View[] menuButtons;
	private TextView[] nameTexts;
	ImageButton[] actionButtons;
	private TextView nameText;
	View detailLayout;
	private View actionLayout;
	private View rootView;
	private View peopleLayout;

	private boolean firstShow = true;
	/**
	 * True while the button list shows without the detail panel, and false while the detail is
	 * open.
	 */
	boolean menuOpen = true;
	/**
	 * Cleared while the detail is open, so GestureHandler treats any tap as a close.
	 */
	boolean tapEnabled = true;

	Context context;
	ContactInfo[] contacts;
	ArrayList<Integer> actionIndexes;
	int selectedIndex;
	MenuCallback callback;
	private int actionCount;
	View selectedView;

	/**
	 * Cleared for the length of the intro animation and set again by TapReenableTask.
	 */
	boolean clickReady = true;

	private View.OnClickListener clickListener = new ActionClickListener(this);

	GestureDetector gestureDetector;
	private View.OnTouchListener touchListener;

	public PeopleMenuLayout(Context context, MenuCallback callback) {
		super(context);

		// Focus lets onKeyDown receive the Back key.
		requestFocus();
		setFocusableInTouchMode(true);

		this.context = context;
		this.callback = callback;
		this.contacts = new ContactInfo[PERSON_BUTTONS_COUNT];

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (AppPrefs.isRightHanded()) {
			inflater.inflate(R.layout.content_view, this, true);
		} else {
			inflater.inflate(R.layout.content_view_left, this, true);
		}

		// Index 0 is the settings button, and contact slot i is menuButtons[i + 1].
		menuButtons = new View[] { findViewById(R.id.people_setting_btn),
				findViewById(R.id.people_btn_0),
				findViewById(R.id.people_btn_1),
				findViewById(R.id.people_btn_2),
				findViewById(R.id.people_btn_3),
				findViewById(R.id.people_btn_4) };

		nameTexts = new TextView[] { (TextView) findViewById(R.id.people_txt_0),
				(TextView) findViewById(R.id.people_txt_1),
				(TextView) findViewById(R.id.people_txt_2),
				(TextView) findViewById(R.id.people_txt_3),
				(TextView) findViewById(R.id.people_txt_4) };

		// Listed in reverse id order, so the first saved action appears on action_3.
		actionButtons = new ImageButton[] {
				(ImageButton) findViewById(R.id.action_3),
				(ImageButton) findViewById(R.id.action_2),
				(ImageButton) findViewById(R.id.action_1),
				(ImageButton) findViewById(R.id.action_0) };

		nameText = (TextView) findViewById(R.id.name_txt);
		detailLayout = findViewById(R.id.detail_layout);
		actionLayout = findViewById(R.id.action_layout);
		rootView = findViewById(R.id.root);
		peopleLayout = findViewById(R.id.people_layout);
		// Resets state without the intro animation.
		show(true, false);

		bindListeners();
	}

	/**
	 * Fades the name and action buttons in when detailShow is true and out otherwise. With
	 * transformButtons set, it also slides every button except actionOrigin out by 67 dp, or back
	 * again.
	 */
	final void animateToggle(View actionOrigin, boolean detailShow, boolean transformButtons) {

		if (detailShow) {
			tapEnabled = false;
		} else {
			tapEnabled = true;
		}

		AlphaAnimation alphaAnim = new AlphaAnimation(detailShow ? 0
				: 1, detailShow ? 1 : 0);
		alphaAnim.setDuration(300);
		alphaAnim.setFillAfter(true);
		alphaAnim.setAnimationListener(new DetailEndListener(this,
				detailShow));

		ScaleAnimation nameScaleAnim;
		// The name grows horizontally from a pivot 50 dp past its right edge when right-handed, or
		// 50 dp to the left of it otherwise.
		if (AppPrefs.isRightHanded()) {
			nameScaleAnim = new ScaleAnimation(detailShow ? 0 : 1,
					detailShow ? 1 : 0, 1, 1, nameText.getWidth()
							+ PeopleUtils.dpToPx(50), nameText
							.getTop());
		} else {
			nameScaleAnim = new ScaleAnimation(detailShow ? 0 : 1,
					detailShow ? 1 : 0, 1, 1, -PeopleUtils.dpToPx(50),
					nameText.getTop());
		}

		nameScaleAnim.setDuration(300);
		nameScaleAnim.setFillAfter(true);

		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(alphaAnim);
		animSet.addAnimation(nameScaleAnim);

		nameText.clearAnimation();
		nameText.startAnimation(animSet);

		// Only the first actionCount buttons, as set by loadActions, take part.
		for (int i = 0; i < actionCount; i++) {
			if (actionButtons[i].getVisibility() == View.VISIBLE) {
				TranslateAnimation actionSlideAnim;
				if (AppPrefs.isRightHanded()) {
					// Each button starts from the same x, 85 dp in from the layout's right edge.
					// With a 400 px layout, 85 dp at 170 px and a left of 100, a button starts 130
					// px to the right of its place.
					if (detailShow) {
						actionSlideAnim = new TranslateAnimation(actionLayout
								.getWidth()
								- PeopleUtils.dpToPx(85)
								- actionButtons[i].getLeft(), 0, 0, 0);

					} else {
						actionSlideAnim = new TranslateAnimation(0,
								actionLayout.getWidth()
										- PeopleUtils.dpToPx(85)
										- actionButtons[i].getLeft(), 0, 0);
					}
				} else {
					if (detailShow) {
						actionSlideAnim = new TranslateAnimation(
								-actionButtons[i].getLeft(), 0, 0, 0);

					} else {
						actionSlideAnim = new TranslateAnimation(0,
								-actionButtons[i].getLeft(), 0, 0);
					}
				}
				actionSlideAnim.setDuration(300);
				actionSlideAnim.setFillAfter(true);

				AnimationSet animActionSet = new AnimationSet(false);
				// The fade is shared with the name, so both run in step.
				animActionSet.addAnimation(alphaAnim);
				animActionSet.addAnimation(actionSlideAnim);

				actionButtons[i].clearAnimation();
				actionButtons[i].startAnimation(animActionSet);
			}
		}

		if (transformButtons) {
			TranslateAnimation slideAnim;
			if (detailShow) {
				slideAnim = PeopleUtils.createSlideAnimation(0, PeopleUtils
						.dpToPx(ACTION_SLIDE_DISTANCE_DP), 0, 0);
			} else {
				slideAnim = PeopleUtils.createSlideAnimation(PeopleUtils
						.dpToPx(ACTION_SLIDE_DISTANCE_DP), 0, 0, 0);
			}

			slideAnim.setDuration(300);
			slideAnim.setInterpolator(new DecelerateInterpolator());
			slideAnim.setFillAfter(true);

			for (int i = 0; i < TOTAL_BUTTONS_COUNT; i++) {
				// The tapped button stays where it is, beside the detail panel.
				if (actionOrigin != menuButtons[i]) {
					menuButtons[i].clearAnimation();
					menuButtons[i].startAnimation(slideAnim);
				}
			}
		}
	}

	private void animateIntro(boolean peopleBtn) {
		// Blocks clicks until the last button lands: 825 ms is the last button's 225 ms start
		// offset plus the 600 ms duration.
		clickReady = false;
		this.postDelayed(new TapReenableTask(this), 775 + 50);

		for (int i = 0; i < TOTAL_BUTTONS_COUNT; i++) {
			// Each button needs its own animation because each has its own start offset, 45 ms
			// apart.
			TranslateAnimation slideAnim = PeopleUtils.createSlideAnimation(
					PeopleUtils.dpToPx(ACTION_SLIDE_DISTANCE_DP), 0, 0, 0);
			slideAnim.setDuration(600);
			slideAnim.setInterpolator(new OvershootInterpolator());
			slideAnim.setFillAfter(true);
			slideAnim.setStartOffset(i * 45);

			if (peopleBtn) {
				menuButtons[i].clearAnimation();
				menuButtons[i].startAnimation(slideAnim);
			}
		}
	}

	private void bindListeners() {
		for (int i = 0; i < ACTION_BUTTONS_COUNT; i++) {
			// One listener is shared, and ActionClickListener tells the buttons apart by identity.
			actionButtons[i].setOnClickListener(clickListener);
		}
		gestureDetector = new GestureDetector(context, new GestureHandler(this));
		touchListener = new GestureTouchListener(this);
		rootView.setOnTouchListener(touchListener);
	}

	final void closeMenu() {
		// From the list, the whole menu leaves in 300 ms with no follow-up. From the detail view,
		// only the detail closes and the list returns.
		if (menuOpen) {
			dismissWithAction(300, 0);
		} else {
			animateToggle(selectedView, false, true);
			menuOpen = !menuOpen;
		}
	}

	final void openDetail() {
		// An empty slot dismisses the menu with code 1, which opens NoDisplayActivity for this
		// slot.
		if (AppPrefs.getContactUri(selectedIndex).equals("")) {
			dismissWithAction(200, 1);
		} else {
			if (menuOpen) {
				loadActions(selectedIndex);

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailLayout
						.getLayoutParams();
				// Lines the panel up with the tapped button.
				params.topMargin = (int) selectedView.getY();

				detailLayout.setLayoutParams(params);
				// INVISIBLE keeps the panel in layout, so it is measured before MenuToggleTask
				// animates it.
				detailLayout.setVisibility(View.INVISIBLE);

				nameText.setText(contacts[selectedIndex].getDisplayName());
			}
			detailLayout.post(new MenuToggleTask(this));
		}
	}

	/**
	 * Used after an action tap. It hides the detail contents without moving the other buttons,
	 * then slides the tapped button and the panel out, and HideEndListener hides the whole layout
	 * when done.
	 */
	final void collapse() {
		animateToggle(selectedView, false, false);
		menuOpen = true;

		TranslateAnimation detailHideAnim = PeopleUtils.createSlideAnimation(0,
				PeopleUtils.dpToPx(ACTION_SLIDE_DISTANCE_DP), 0, 0);
		detailHideAnim.setDuration(300);
		detailHideAnim.setInterpolator(new AccelerateInterpolator());
		detailHideAnim.setFillAfter(true);
		detailHideAnim.setAnimationListener(new HideEndListener(this));

		selectedView.clearAnimation();
		selectedView.startAnimation(detailHideAnim);

		detailLayout.clearAnimation();
		detailLayout.startAnimation(detailHideAnim);
	}

	/**
	 * Drops references to views, context and callback, so any later call that uses them throws
	 * NullPointerException.
	 */
	protected void release(){
		menuButtons = null;
		nameTexts = null;
		actionButtons = null;
		contacts = null;
		nameText = null;
		detailLayout = null;
		actionLayout = null;
		rootView = null;
		peopleLayout = null;
		context = null;
		selectedView = null;
		callback = null;
		clickListener = null;
		touchListener = null;
		gestureDetector = null;
	}

	/**
	 * Loads the saved actions for a slot, drops those that resolve to no number, saves the list
	 * back only if it changed, and shows one button per remaining action. For example, saved [0,
	 * 2, 3] with action 2 resolving empty leaves [0, 3], so two buttons are visible and two are
	 * GONE.
	 */
	public void loadActions(int index) {
		actionIndexes = AppPrefs.getContactActions(index);

		boolean indexesUpdated = false;

		Iterator<Integer> iter = actionIndexes.iterator();
		while (iter.hasNext()) {
			int actionIndex = iter.next();
			String actionText = PeopleUtils.resolveNumber(context,
					contacts[index], index, actionIndex);
			if (actionText == null || actionText.equals("")) {
				// Iterator.remove drops items during the loop without a
				// ConcurrentModificationException.
				iter.remove();
				indexesUpdated = true;
			}
		}

		if (indexesUpdated) {
			AppPrefs.setContactActions(index, actionIndexes);
		}

		actionCount = actionIndexes.size();

		for (int i = 0; i < ACTION_BUTTONS_COUNT; i++) {
			if (i < actionIndexes.size()) {
				actionButtons[i].setVisibility(View.VISIBLE);
				actionButtons[i]
						.setImageResource(PeopleUtils.ICON_RES_IDS[actionIndexes.get(i)]);
			} else {
				actionButtons[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Slides all six buttons out over the given milliseconds with one shared animation. Its
	 * ActionEndListener then acts on eventOnHideEnd and closes the menu.
	 */
	public void dismissWithAction(int duration, int eventOnHideEnd) {
		TranslateAnimation buttonAnimFinal = PeopleUtils.createSlideAnimation(
				0, PeopleUtils.dpToPx(ACTION_SLIDE_DISTANCE_DP), 0, 0);
		buttonAnimFinal.setDuration(duration);
		buttonAnimFinal.setInterpolator(new AccelerateInterpolator());
		buttonAnimFinal.setFillAfter(true);
		buttonAnimFinal.setAnimationListener(new ActionEndListener(this,
				eventOnHideEnd));

		for (int i = 0; i < TOTAL_BUTTONS_COUNT; i++) {
			menuButtons[i].clearAnimation();
			menuButtons[i].startAnimation(buttonAnimFinal);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		switch (keyCode) {
		// Back closes the detail or the menu and is consumed.
		case KeyEvent.KEYCODE_BACK:
			closeMenu();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * Resets to the list state and makes the layout visible, clearing fill-after animations left
	 * on the panels by an earlier close.
	 */
	public void show(boolean peopleBtn, boolean animate) {
		menuOpen = true;
		tapEnabled = true;

		setVisibility(View.VISIBLE);

		detailLayout.clearAnimation();
		peopleLayout.clearAnimation();

		AlphaAnimation detailHideAnim = new AlphaAnimation(1, 0);
		detailHideAnim.setFillAfter(true);
		detailHideAnim.setDuration(0);

		// Later shows start with the detail hidden, while the constructor's first show leaves it
		// as inflated.
		if (!firstShow) {
			detailLayout.setVisibility(View.GONE);
		}
		firstShow = false;

		if (animate) {
			animateIntro(peopleBtn);
		}
	}

	public void refreshAll() {
		for (int i = 0; i < PERSON_BUTTONS_COUNT; i++) {
			refreshItem(i);
		}
	}

	/**
	 * Reloads a slot from the contacts provider and redraws its button. The button is unselected
	 * and blank when the saved URI is empty. Otherwise it is selected and shows a circular photo
	 * or, without a photo, the name's first letter upper-cased, so xyz shows X.
	 */
	public void refreshItem(int index) {
		contacts[index] = PeopleUtils.loadContactInfo(context, index);
		
		// A slot whose contact did not load has its saved contact cleared.
		if (contacts[index] == null) {
			AppPrefs.setContact(index, "");
		}

		if (AppPrefs.getContactUri(index).equals("")) {
			menuButtons[index + 1].setSelected(false);

			nameTexts[index].setText("");
			nameTexts[index].setBackgroundDrawable(null);
		} else {
			menuButtons[index + 1].setSelected(true);

			if (contacts[index].getPhoto() != null) {
				nameTexts[index]
						.setBackgroundDrawable(new BitmapDrawable(context
								.getResources(), PeopleUtils
								.toCircleBitmap(contacts[index].getPhoto())));

				nameTexts[index].setText("");
			} else {
				Typeface font = Typeface.createFromAsset(context.getAssets(),
						"Roboto-Light.ttf");
				nameTexts[index].setTypeface(font);
				try {
					if (contacts[index].getDisplayName() != null) {
						if (contacts[index].getDisplayName().length() > 0) {
							nameTexts[index].setText(contacts[index]
									.getDisplayName().substring(0, 1)
									.toUpperCase());
						}
					}
				} catch (Exception e) {
					nameTexts[index].setText("");
				}

				nameTexts[index].setBackgroundDrawable(null);
			}
		}
	}

	/**
	 * Reloads any loaded slot whose contact changed, by comparing its stored version with the
	 * VERSION of the first raw contact for its id.
	 */
	public void checkContactVersions() {
		for (int i = 0; i < PERSON_BUTTONS_COUNT; i++) {
			if (contacts[i] == null) {
				continue;
			}

			// check for contact version
			Cursor rawCursor = context.getContentResolver().query(
					ContactsContract.RawContacts.CONTENT_URI, null,
					ContactsContract.RawContacts.CONTACT_ID + " = ?",
					new String[] { contacts[i].getContactId() }, null);

			// The version stays -1 when there is no cursor or no row, and any mismatch, including
			// that one, triggers refreshItem.
			int version = -1;

			if (rawCursor != null) {
				if (rawCursor.moveToFirst()) {
					version = rawCursor.getInt(rawCursor
							.getColumnIndex(ContactsContract.RawContacts.VERSION));
				}
				rawCursor.close();
			}

			if (contacts[i].getVersion() != version) {
				refreshItem(i);
			}
		}
	}
}
