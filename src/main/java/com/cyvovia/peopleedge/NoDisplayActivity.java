/*
 * On action 1, opens the system contact picker with request 1000. It then reports the result to
 * SystemOverlayService and finishes.
 */
package com.cyvovia.peopleedge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Toast;

public class NoDisplayActivity extends Activity
{
	private int itemIndex;
	private int action;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The service is started with this intent for every result. For any request code other
		// than 1000 the intent carries no extras.
		Intent intent = new Intent(this, SystemOverlayService.class);
		switch (requestCode)
		{
			case 1000:
				if (resultCode == RESULT_OK)
				{
					String contactUriString = data.getData().toString();
					// A contact already stored is refused with a toast, and extra_show_content is
					// set to -1 with no action extra. A new contact is saved at itemIndex, and
					// that index is sent with action 1.
					if (!AppPrefs.containsContact(contactUriString))
					{
						AppPrefs.setContact(this.itemIndex, contactUriString);
						intent.putExtra("extra_show_content", this.itemIndex);
						intent.putExtra("action", 1);
					}
					else
					{
						Toast.makeText(this, "Contact already added to My people.", Toast.LENGTH_SHORT).show();
						intent.putExtra("extra_show_content", -1);
					}

				}
				else
				{
					intent.putExtra("extra_show_content", -1);
					intent.putExtra("action", 1);
				}
				break;
		}
		startService(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null)
		{
			this.itemIndex = intent.getIntExtra("item_index", -1);
			this.action = intent.getIntExtra("action", -1);
			// For any action other than 1, nothing is started and the activity stays open.
			switch (this.action)
			{
				case 1:
					Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivityForResult(i, 1000);
					Toast.makeText(this, "Pick a contact", Toast.LENGTH_SHORT).show();
					return;
				default:
			}
		}
	}
}
