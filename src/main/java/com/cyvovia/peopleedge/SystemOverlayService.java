package com.cyvovia.peopleedge;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.InsetDrawable;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps the edge handle on screen and opens the people menu over everything when it is touched.
 */
public class SystemOverlayService extends Service
{
	/**
	 * Set by CallAction for a short while after each phone-state change; ResetCallRunnable clears it.
	 */
	static boolean inCall;

	/**
	 * Root of the menu's window; null until the menu first opens.
	 */
	View overlayView;
	private PeopleMenuLayout menuLayout;
	private View handleView;
	private WindowManager windowManager;

	private final View.OnClickListener handleListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showMenu(-1);
		}
	};

	private final BroadcastReceiver screenReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Acts only when the menu exists and is showing; a screen-off with the menu closed is
			// ignored.
			if ("android.intent.action.SCREEN_OFF".equals(intent.getAction()) && overlayView != null && overlayView.getVisibility() == View.VISIBLE)
			{
				menuLayout.dismissWithAction(0, 0);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		// Only started, never bound.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Paired with the unregisterReceiver in onDestroy.
		PeopleUtils.registerScreenReceiver(this, this.screenReceiver);
		addHandle();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (AppPrefs.isForegroundEnabled())
		{
			// The notification uses id 1; stopForeground(true) also removes a notification shown
			// earlier.
			startForeground(1, PeopleUtils.buildNotification(this));
		}
		else
		{
			stopForeground(true);
		}
		// The call check runs before any extra, so nothing opens the menu during a call. Both
		// windows are hidden, not removed.
		if (inCall || !PeopleUtils.isNotInCall(this))
		{
			this.handleView.setVisibility(View.GONE);
			if (this.overlayView != null)
			{
				this.overlayView.setVisibility(View.GONE);
			}
		}
		else if (intent != null && intent.hasExtra("extra_hide_handle"))
		{
			// Only the handle is hidden; an open menu is left as it is.
			this.handleView.setVisibility(View.GONE);
		}
		else if (intent != null && intent.hasExtra("extra_refresh_data"))
		{
			// Side, size, opacity and position may all have changed: both windows are built anew.
			removeWindows();
			// The menu is not re-added here; removeWindows set it to null, so the next showMenu
			// builds it again.
			addHandle();
		}
		else if (intent != null && intent.hasExtra("extra_show_content"))
		{
			// -1 means no slot changed, and showMenu then only checks contact versions.
			showMenu(intent.getIntExtra("extra_show_content", -1));
		}
		else
		{
			// Also reached with the null intent of a sticky restart.
			this.handleView.setVisibility(View.VISIBLE);
		}
		// After the system kills the service, it restarts it with a null intent, hence the null
		// checks above.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(this.screenReceiver);
		removeWindows();
		super.onDestroy();
	}

	/**
	 * Called by ServiceOverlayCallback once the menu has slid away.
	 */
	void handleMenuClosed()
	{
		// Posted rather than run at once, so it runs after the current callback returns.
		// overlayView is set here, because the menu was opened before it could close.
		this.overlayView.post(new HideOverlayRunnable(this));
		this.handleView.setVisibility(View.VISIBLE);
	}

	/**
	 * Slides the menu in, creating its window the first time; index is a slot to reload, or -1.
	 */
	private void showMenu(int index)
	{
		if (this.menuLayout == null)
		{
			this.menuLayout = new PeopleMenuLayout(this, new ServiceOverlayCallback(this));
			this.overlayView = this.menuLayout;
			// Flags 0, unlike the handle: this window can take focus, so the back key reaches the
			// menu.
			this.windowManager.addView(this.overlayView, windowParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0));
			// A new layout loads every slot; later opens reload only one slot or the contacts
			// whose version changed.
			this.menuLayout.refreshAll();
		}
		else if (index >= 0)
		{
			this.menuLayout.refreshItem(index);
		}
		else
		{
			this.menuLayout.checkContactVersions();
		}
		// The handle is hidden while the menu shows; handleMenuClosed makes it visible again.
		this.handleView.setVisibility(View.GONE);
		this.overlayView.setVisibility(View.VISIBLE);
		// Focus lets the menu's onKeyDown see the back key.
		this.menuLayout.requestFocus();
		this.menuLayout.show(true, true);
	}

	/**
	 * The handle as HandednessActivity previews it: 8 by 82 dp, with 82 * size dp of touch area
	 * above and below, on the chosen edge at the saved fraction of the screen's height.
	 */
	private void addHandle()
	{
		// With the default size 0.25, this is 20.5 dp above and below, so the window is 82 + 41 =
		// 123 dp tall.
		int margin = PeopleUtils.dpToPx(82 * AppPrefs.getHandleSize());
		this.handleView = new View(this);
		// The inset keeps the drawn handle at 82 dp while the transparent margins widen the touch
		// area.
		this.handleView.setBackground(new InsetDrawable(getResources().getDrawable(AppPrefs.isRightHanded() ? R.drawable.edge_handle : R.drawable.edge_handle_left), 0, margin, 0, margin));
		this.handleView.setAlpha(AppPrefs.getHandleOpacity());
		this.handleView.setOnClickListener(this.handleListener);
		// Not focusable, so keys and the keyboard stay with the app underneath.
		WindowManager.LayoutParams params = windowParams(PeopleUtils.dpToPx(8), PeopleUtils.dpToPx(82) + 2 * margin, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		params.gravity = Gravity.TOP | (AppPrefs.isRightHanded() ? Gravity.RIGHT : Gravity.LEFT);
		// With TOP gravity, y is the offset from the screen's top: 0.3 of 2000 px is 600 px.
		params.y = (int) (getResources().getDisplayMetrics().heightPixels * AppPrefs.getHandlePosition());
		this.windowManager.addView(this.handleView, params);
	}

	private WindowManager.LayoutParams windowParams(int width, int height, int flags)
	{
		// TYPE_PHONE is an overlay window above the apps.
		return new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_PHONE, flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
	}

	private void removeWindows()
	{
		// The handle exists after onCreate; the menu exists only if it was opened.
		this.windowManager.removeView(this.handleView);
		if (this.menuLayout != null)
		{
			this.windowManager.removeView(this.overlayView);
			this.menuLayout.release();
			// References are cleared after release, so the next showMenu builds a fresh menu.
			PeopleUtils.recycleView(this.overlayView);
			this.menuLayout = null;
			this.overlayView = null;
		}
	}
}
