/*
 * Pairs a label with a value, and can be written to a Parcel and rebuilt from one.
 */
package com.cyvovia.peopleedge;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A labelled number or address, such as ("Mobile", "0612345678"); Parcelable so the lists can
 * travel in an intent.
 */
public class Item implements Parcelable
{
	private final String label;
	private final String value;

	public Item(String label, String value)
	{
		this.label = label;
		this.value = value;
	}

	public String getLabel()
	{
		return label;
	}

	public String getValue()
	{
		return value;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(label);
		dest.writeString(value);
	}

	public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>()
	{
		@Override
		public Item createFromParcel(Parcel source)
		{
			// Java evaluates arguments left to right, so label is read before value, the same
			// order writeToParcel writes them. Swapping the order on either side would swap the
			// two fields.
			return new Item(source.readString(), source.readString());
		}

		@Override
		public Item[] newArray(int size)
		{
			return new Item[size];
		}
	};
}
