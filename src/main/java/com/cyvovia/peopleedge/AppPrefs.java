package com.cyvovia.peopleedge;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The app's settings and the five contact slots, kept in SharedPreferences; MyApp calls init
 * before any other member is used.
 */
public class AppPrefs
{
	/**
	 * One darker shade per slot for the status bar, beside CONTACT_COLORS.
	 */
	public static final int[] STATUS_BAR_COLORS = {0xFF0D47A1, 0xFF1B5E20, 0xFFB71C1C, 0xFF4A148C, 0xFFE65100};
	/**
	 * One colour per slot, indexed like the slots, so it must keep as many entries as
	 * PeopleMenuLayout.PERSON_BUTTONS_COUNT.
	 */
	private static final int[] CONTACT_COLORS = {0xFF1976D2, 0xFF388E3C, 0xFFD32F2F, 0xFF7B1FA2, 0xFFF57C00};

	/**
	 * Null until init runs, so any getter or setter called earlier throws NullPointerException.
	 */
	private static SharedPreferences prefs;

	public static void init(Context context)
	{
		prefs = context.getSharedPreferences("people_edge", Context.MODE_PRIVATE);
	}

	public static boolean isOverlayEnabled()
	{
		return prefs.getBoolean("overlay_enabled", false);
	}

	public static void setOverlayEnabled(boolean enabled)
	{
		// apply writes to disk in the background, but a read straight after it already sees the
		// new value.
		prefs.edit().putBoolean("overlay_enabled", enabled).apply();
	}

	/**
	 * Handle alpha, 0 to 1.
	 */
	public static float getHandleOpacity()
	{
		return prefs.getFloat("handle_opacity", 0.6f);
	}

	public static void setHandleOpacity(float opacity)
	{
		prefs.edit().putFloat("handle_opacity", opacity).apply();
	}

	/**
	 * Extra touch area above and below the handle, as a share of its height, 0 to 0.5.
	 */
	public static float getHandleSize()
	{
		return prefs.getFloat("handle_size", 0.25f);
	}

	public static void setHandleSize(float size)
	{
		prefs.edit().putFloat("handle_size", size).apply();
	}

	/**
	 * The handle's top, as a fraction of the screen's height.
	 */
	public static float getHandlePosition()
	{
		return prefs.getFloat("handle_position", 0.3f);
	}

	public static void setHandlePosition(float position)
	{
		prefs.edit().putFloat("handle_position", position).apply();
	}

	public static boolean isRightHanded()
	{
		return prefs.getBoolean("right_handed", true);
	}

	public static void setRightHanded(boolean rightHanded)
	{
		prefs.edit().putBoolean("right_handed", rightHanded).apply();
	}

	public static boolean isForegroundEnabled()
	{
		return prefs.getBoolean("foreground", false);
	}

	public static void setForegroundEnabled(boolean enabled)
	{
		prefs.edit().putBoolean("foreground", enabled).apply();
	}

	/**
	 * The picked contact's URI, or "" for an empty slot.
	 */
	public static String getContactUri(int index)
	{
		// Keys run "contact_0" to "contact_4", one per slot.
		return prefs.getString("contact_" + index, "");
	}

	public static void setContact(int index, String uri)
	{
		prefs.edit().putString("contact_" + index, uri).apply();
	}

	public static int getContactCount()
	{
		int count = 0;
		// Slots may be filled out of order: with slots 0 and 2 set, the count is 2.
		for (int i = 0; i < PeopleMenuLayout.PERSON_BUTTONS_COUNT; i++)
		{
			if (!getContactUri(i).equals(""))
			{
				count++;
			}
		}
		return count;
	}

	public static boolean containsContact(String uri)
	{
		for (int i = 0; i < PeopleMenuLayout.PERSON_BUTTONS_COUNT; i++)
		{
			// Passing "" returns true whenever any slot is empty, since empty slots hold "".
			if (getContactUri(i).equals(uri))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The slot's chosen action ids in order; a slot with none saved starts with the first four.
	 */
	public static ArrayList<Integer> getContactActions(int index)
	{
		ArrayList<Integer> actions = new ArrayList<>();
		// The default applies only when the key was never written; a saved empty list is stored as
		// "" and reads back as no actions.
		String saved = prefs.getString("actions_" + index, "0,1,2,3");
		for (String action : saved.split(","))
		{
			// "".split(",") yields one empty string, which this skips. Any piece that is not a
			// whole number throws NumberFormatException.
			if (!action.equals(""))
			{
				actions.add(Integer.valueOf(action));
			}
		}
		return actions;
	}

	public static void setContactActions(int index, ArrayList<Integer> actions)
	{
		StringBuilder saved = new StringBuilder();
		for (Integer action : actions)
		{
			// Every id is followed by a comma, e.g. [0, 3, 1] is saved as "0,3,1,". split drops
			// the trailing empty piece.
			saved.append(action).append(',');
		}
		prefs.edit().putString("actions_" + index, saved.toString()).apply();
	}

	public static String getActionAddress(int index, int action)
	{
		// One key per slot and action, e.g. "address_0_6".
		return prefs.getString("address_" + index + "_" + action, "");
	}

	public static void setActionAddress(int index, int action, String address)
	{
		prefs.edit().putString("address_" + index + "_" + action, address).apply();
	}

	public static int getContactColor(int index)
	{
		// Throws ArrayIndexOutOfBoundsException for an index outside 0 to 4.
		return CONTACT_COLORS[index];
	}
}
