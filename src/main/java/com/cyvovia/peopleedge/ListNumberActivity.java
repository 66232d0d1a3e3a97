/*
 * Lists the entries in the intent's extras_contact_data for one action and handles a tap through
 * NumberClickListener. bindIntent runs from onCreate and again from onNewIntent, so a reused
 * instance shows the latest request's list and title.
 */
package com.cyvovia.peopleedge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListNumberActivity extends Activity
{

	int actionType;
	ArrayList<Item> numbers;
	String currentAddress = null;
	private ListView listView;

	private void bindIntent()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			this.actionType = intent.getIntExtra("extras_contact_action", -1);
			this.numbers = intent.getParcelableArrayListExtra("extras_contact_data");
			this.currentAddress = intent.getStringExtra("extra_current_address");
			// Without a data list nothing is bound. The title indexes PeopleUtils.LABELS by
			// actionType, so a list must come with a valid extras_contact_action, not the default
			// -1.
			if (this.numbers != null)
			{
				this.listView = (ListView) findViewById(R.id.list_view);
				this.listView.setAdapter(new NumberAdapter(this, this, this.numbers));
				this.listView.setOnItemClickListener(new NumberClickListener(this));
				((TextView) findViewById(R.id.contact_name_txt)).setText(PeopleUtils.LABELS[this.actionType]);
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_number);
		bindIntent();
	}

	protected void onNewIntent(Intent pIntent)
	{
		super.onNewIntent(pIntent);
		setIntent(pIntent);
		bindIntent();
	}

}
