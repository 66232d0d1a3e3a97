package com.cyvovia.peopleedge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

/**
 * Lists the saved contacts, each name in its slot's colour; a tap opens its detail screen.
 */
public class MyPeopleActivity extends Activity
{
	private ViewGroup peopleList;

	private final View.OnClickListener personListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(MyPeopleActivity.this, ContactDetailActivity.class);
			// The tag is the slot index set in onResume. A child's position is not the slot,
			// because empty slots add no row.
			intent.putExtra("contact_index", ((Integer) v.getTag()).intValue());
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_people);
		this.peopleList = (ViewGroup) findViewById(R.id.people_list);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Rebuilt on each resume, so a contact removed or renamed elsewhere shows as it is now.
		this.peopleList.removeAllViews();
		for (int i = 0; i < PeopleMenuLayout.PERSON_BUTTONS_COUNT; i++)
		{
			ContactInfo contact = PeopleUtils.loadContactInfo(this, i);
			// loadContactInfo returns null for an empty slot, so that slot is left out of the
			// list.
			if (contact != null)
			{
				TextView nameText = new TextView(this);
				nameText.setText(contact.getDisplayName());
				nameText.setTextColor(AppPrefs.getContactColor(i));
				// The unit is sp, the TextView default.
				nameText.setTextSize(22);
				// 12 dp above and below each name gives a larger tap target.
				nameText.setPadding(0, PeopleUtils.dpToPx(12), 0, PeopleUtils.dpToPx(12));
				nameText.setTag(Integer.valueOf(i));
				nameText.setOnClickListener(this.personListener);
				this.peopleList.addView(nameText);
			}
		}
	}
}
