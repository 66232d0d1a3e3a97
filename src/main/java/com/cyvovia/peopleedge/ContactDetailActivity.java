/*
 * Shows one saved contact, chosen by the contact_index extra, and lets the user pick up to four of
 * seven actions as quick buttons. onCreate only looks up views, and onResume calls bindContact.
 * bindContact reloads the contact, fills each action row from PeopleUtils.resolveNumber and
 * attaches the listeners. enabledActions holds the chosen action indexes in button order.
 * removeAction edits it and saves it through AppPrefs, and updateSelectedActions redraws the four
 * buttons from it. Results for request 1002 store an address for one action and update that row's
 * text.
 */
package com.cyvovia.peopleedge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class ContactDetailActivity extends Activity
{
	private View previewLayout;
	private TextView nameText;
	private TextView iconText;
	private ImageButton[] actionButtons;
	private ImageButton editButton;
	TextView[] actionTexts;
	AppCompatCheckBox[] actionChecks;

	ImageButton skypeDoneButton;
	ImageButton emailDoneButton;
	EditText skypeEdit;
	EditText emailEdit;
	
	View rootView;
	
	int contactIndex;
	ContactInfo contact;
	ArrayList<Integer> enabledActions;
	
	private static final int sdkVersion = Build.VERSION.SDK_INT;
	boolean editing = false;

	private final View.OnClickListener editListener = new EditContactListener(this);

	private final CompoundButton.OnCheckedChangeListener actionCheckListener = new PhoneTypeCheckListener(this);

	private final View.OnClickListener skypeAddListener = new ShowSkypeEditListener(this);
	
	private final View.OnClickListener emailAddListener = new ShowEmailEditListener(this);
	
	private final View.OnClickListener skypeDoneListener = new SaveSkypeEditListener(this);

	private final View.OnClickListener emailDoneListener = new SaveEmailEditListener(this);

	private final View.OnClickListener actionItemListener = new OpenListClickListener(this);

	/**
	 * Runs on every resume, so the views are rebuilt each time the activity returns to the
	 * foreground. When loadContactInfo returns null, nothing is bound and no listeners are
	 * attached.
	 */
	@SuppressLint("InlinedApi")
	private void bindContact()
	{
		this.contact = PeopleUtils.loadContactInfo(this, this.contactIndex);
		if (contact != null)
		{
			this.enabledActions = AppPrefs.getContactActions(this.contactIndex);
			if (sdkVersion >= 21)
			{
				Window window = getWindow();
				// From API 21 the window may draw the status bar's background, and the translucent
				// status flag is cleared so the colour shows.
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// contactIndex must be a valid index into STATUS_BAR_COLORS, or this line throws.
				window.setStatusBarColor(AppPrefs.STATUS_BAR_COLORS[this.contactIndex]);
			}
			this.previewLayout.setBackgroundColor(AppPrefs.getContactColor(this.contactIndex));
			this.nameText.setText(this.contact.getDisplayName());
			// With a photo, the icon shows the bitmap from PeopleUtils.toCircleBitmap and no text.
			// Otherwise it shows the name's first letter in upper case on the white circle shape
			// tinted with the contact colour, e.g. "alice" shows "A".
			if (this.contact.getPhoto() != null)
			{
				this.iconText.setBackgroundDrawable(new BitmapDrawable(getResources(), PeopleUtils.toCircleBitmap(contact.getPhoto())));
				this.iconText.setText("");
			}
			else
			{
				Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
				this.iconText.setTypeface(typeface);
				// An exception while taking the initial leaves the icon text empty, and the tinted
				// circle is still applied.
				try
				{
					if (this.contact.getDisplayName() != null && contact.getDisplayName().length() > 0)
					{
						iconText.setText(contact.getDisplayName().substring(0, 1).toUpperCase());
					}
				}
				catch (Exception ex)
				{
					this.iconText.setText("");
				}

				Drawable cir = getResources().getDrawable(R.drawable.shape_white_circle);
				cir.setColorFilter(AppPrefs.getContactColor(this.contactIndex), PorterDuff.Mode.SRC_ATOP);
				this.iconText.setBackground(cir);
			}
			// Index i is the action slot shared by actionTexts and actionChecks, in view-id order:
			// phone, message, email, whatsapp, telegram, viber, skype.
			for (int i = 0; i < 7; i++)
			{
				// The list listener is set first so that the email (2) and Skype (6) branches
				// below can replace it with their add listeners.
				this.actionTexts[i].setOnClickListener(this.actionItemListener);
				String action = PeopleUtils.resolveNumber(this, this.contact, this.contactIndex, i);
				// Both a null and an empty result drop the action from the saved selection and
				// hide its checkbox, so the action cannot stay among the quick buttons.
				if (action == null)
				{
					this.actionTexts[i].setText("Not installed !");
					this.actionTexts[i].setEnabled(false);
					removeAction(i);
					this.actionChecks[i].setChecked(false);
					this.actionChecks[i].setVisibility(View.INVISIBLE);
				}
				else if (action.equals(""))
				{
					if (i == 6)
					{
						this.actionTexts[i].setText("Add a Skype address");
						this.actionTexts[i].setEnabled(true);
						this.actionTexts[i].setOnClickListener(this.skypeAddListener);
					}
					else if (i == 2)
					{
						this.actionTexts[i].setText("Add an Email address");
						this.actionTexts[i].setEnabled(true);
						this.actionTexts[i].setOnClickListener(this.emailAddListener);
					}
					else
					{
						this.actionTexts[i].setText("Empty !");
						this.actionTexts[i].setEnabled(false);
					}
					removeAction(i);
					this.actionChecks[i].setChecked(false);
					this.actionChecks[i].setVisibility(View.INVISIBLE);
				}
				else
				{
					// For other slots, a resolved value becomes the row text. The Skype row keeps
					// the Skype editor as its listener. The email row opens the email editor only
					// when the contact has fewer than two emails. The remaining rows are enabled
					// only when the contact has more than one number.
					this.actionTexts[i].setText(action);
					this.actionChecks[i].setVisibility(View.VISIBLE);
					if (i == 6)
					{
						this.actionTexts[i].setEnabled(true);
						this.actionTexts[i].setOnClickListener(this.skypeAddListener);
					}
					else if (i == 2)
					{
						this.actionTexts[i].setEnabled(true);
						if (contact.getEmails().size() < 2)
						{
							this.actionTexts[i].setOnClickListener(this.emailAddListener);
						}
					}
					else if (contact.getNumbers().size() > 1)
					{
						this.actionTexts[i].setEnabled(true);
					}
					else
					{
						this.actionTexts[i].setEnabled(false);
					}
				}
			}

			// The selection is restored before the check listeners are attached, so on the first
			// bind the setChecked calls above and inside updateSelectedActions reach no listener.
			updateSelectedActions();
			for (int i = 0; i < 7; i++)
			{
				this.actionChecks[i].setOnCheckedChangeListener(this.actionCheckListener);
			}
			this.editButton.setOnClickListener(this.editListener);
			this.skypeDoneButton.setOnClickListener(this.skypeDoneListener);
			this.emailDoneButton.setOnClickListener(this.emailDoneListener);
		}
	}

	/**
	 * Removes entries whose unboxed value equals the given action index, then saves the contact's
	 * whole list to AppPrefs.
	 */
	final void removeAction(int action)
	{
		for (int i = 0; i < this.enabledActions.size(); i++)
		{
			if (this.enabledActions.get(i) == action)
			{
				this.enabledActions.remove(i);
			}
		}
		AppPrefs.setContactActions(this.contactIndex, this.enabledActions);
	}

	/**
	 * Gives each of the four buttons the ICON_RES_IDS image of the action at that position, or a
	 * placeholder when the list is shorter, and checks the matching boxes. With exactly four
	 * selected, every unchecked box is disabled so no fifth can be picked. Otherwise the unchecked
	 * boxes are enabled. For example, with [0, 3], buttons 0 and 1 show the icons for actions 0
	 * and 3, buttons 2 and 3 show the placeholder, and the other boxes stay enabled.
	 */
	final void updateSelectedActions()
	{
		for (int i = 0; i < 4; i++)
		{
			if (i < this.enabledActions.size())
			{
				this.actionButtons[i].setImageResource(PeopleUtils.ICON_RES_IDS[this.enabledActions.get(i)]);
				// The listener is detached from the stored action's checkbox while it is checked, so
				// restoring the selection saves nothing twice.
				this.actionChecks[this.enabledActions.get(i)].setOnCheckedChangeListener(null);
				this.actionChecks[this.enabledActions.get(i)].setChecked(true);
				this.actionChecks[this.enabledActions.get(i)].setOnCheckedChangeListener(actionCheckListener);
			}
			else
			{
				this.actionButtons[i].setImageResource(R.drawable.small_black_selected);
			}
		}
		if (this.enabledActions.size() == 4)
		{
			for (int i = 0; i < 7; i++)
			{
				if (!this.actionChecks[i].isChecked())
				{
					this.actionChecks[i].setEnabled(false);
				}
			}
			return;
		}
		for (int i = 0; i < 7; i++)
		{
			if (!this.actionChecks[i].isChecked())
			{
				this.actionChecks[i].setEnabled(true);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			// Request 1002 carries an address and an action index, which defaults to -1 when the
			// extra is missing. The row text is set by a SetTextRunnable posted to a later turn of
			// the main thread's queue, and the address is saved for this contact. Any other
			// request code, or a result other than RESULT_OK, changes nothing.
			case 1002:
				if (resultCode == RESULT_OK)
				{
					String address = data.getStringExtra("extra_result_address");
					int action = data.getIntExtra("extras_contact_action", -1);
					new Handler().post(new SetTextRunnable(this, action, address));
					AppPrefs.setActionAddress(this.contactIndex, action, address);
				}
				return;
		}
	}

	@Override
	public void onBackPressed()
	{
		// While editing is set, Back closes both the email and Skype editors, shows their rows
		// again and hides the keyboard instead of leaving. The next Back finishes normally.
		if (this.editing)
		{
			this.actionTexts[2].setVisibility(View.VISIBLE);
			this.emailEdit.setVisibility(View.GONE);
			this.emailDoneButton.setVisibility(View.GONE);
			this.actionTexts[6].setVisibility(View.VISIBLE);
			this.skypeEdit.setVisibility(View.GONE);
			this.skypeDoneButton.setVisibility(View.GONE);
			PeopleUtils.hideKeyboard(this, this.rootView);
			this.editing = false;
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_detail);
		Intent intent = getIntent();
		// Without a contact_index extra, or with -1, no view is looked up and the view fields stay
		// null.
		if (intent != null && intent.hasExtra("contact_index"))
		{
			this.contactIndex = intent.getIntExtra("contact_index", -1);
			if (this.contactIndex != -1)
			{
				this.previewLayout = findViewById(R.id.preview_layout);
				this.nameText = (TextView) findViewById(R.id.name_text);
				this.iconText = (TextView) findViewById(R.id.icon_txt);
				this.actionButtons = new ImageButton[]{(ImageButton) findViewById(R.id.action_0), (ImageButton) findViewById(R.id.action_1), (ImageButton) findViewById(R.id.action_2), (ImageButton) findViewById(R.id.action_3)};
				this.actionTexts = new TextView[]{(TextView) findViewById(R.id.phone_txt), (TextView) findViewById(R.id.message_txt), (TextView) findViewById(R.id.email_txt), (TextView) findViewById(R.id.whatsapp_txt), (TextView) findViewById(R.id.telegram_txt), (TextView) findViewById(R.id.viber_txt), (TextView) findViewById(R.id.skype_txt)};
				this.actionChecks = new AppCompatCheckBox[]{(AppCompatCheckBox) findViewById(R.id.phonecall_check), (AppCompatCheckBox) findViewById(R.id.message_check), (AppCompatCheckBox) findViewById(R.id.email_check), (AppCompatCheckBox) findViewById(R.id.whatsapp_check), (AppCompatCheckBox) findViewById(R.id.telegram_check), (AppCompatCheckBox) findViewById(R.id.viber_check), (AppCompatCheckBox) findViewById(R.id.skype_check)};
				this.editButton = (ImageButton) findViewById(R.id.edit_contact_btn);
				this.skypeDoneButton = (ImageButton) findViewById(R.id.skype_done_button);
				this.emailDoneButton = (ImageButton) findViewById(R.id.email_done_button);
				this.skypeEdit = (EditText) findViewById(R.id.skype_edit);
				this.emailEdit = (EditText) findViewById(R.id.email_edit);
				this.rootView = findViewById(R.id.root);
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Binding here rather than in onCreate reloads the contact and its saved actions every
		// time the screen is resumed.
		bindContact();
	}
}
