/*
 * Holds one contact's id, name, version, photo and labelled numbers and emails, set once by the
 * constructor and then only read. The lists are kept and returned as the same references that were
 * passed in, so a caller that changes a returned list changes what every other holder of this
 * object sees.
 */
package com.cyvovia.peopleedge;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * One contact as PeopleUtils.loadContactInfo reads it; the first number and email are the
 * super-primary ones when the contact has them.
 */
public class ContactInfo
{
	private final String contactId;
	private final String displayName;
	private final int version;
	private final Bitmap photo;
	private final ArrayList<Item> numbers;
	private final ArrayList<Item> emails;

	public ContactInfo(String contactId, String displayName, int version, Bitmap photo, ArrayList<Item> numbers, ArrayList<Item> emails)
	{
		this.contactId = contactId;
		this.displayName = displayName;
		this.version = version;
		this.photo = photo;
		this.numbers = numbers;
		this.emails = emails;
	}

	public String getContactId()
	{
		return contactId;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public int getVersion()
	{
		return version;
	}

	public Bitmap getPhoto()
	{
		return photo;
	}

	public ArrayList<Item> getNumbers()
	{
		return numbers;
	}

	public ArrayList<Item> getEmails()
	{
		return emails;
	}
}
