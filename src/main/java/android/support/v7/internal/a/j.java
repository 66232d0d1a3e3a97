package android.support.v7.internal.a;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Action mode bound to the action bar f; it owns its menu and forwards menu events to its callback
 * until the mode finishes.
 */
public class j extends android.support.v7.c.a implements android.support.v7.internal.view.menu.j {
	/** A weak reference to the custom view. */
	private WeakReference customView;

	final f a;

	private final Context context;

	private android.support.v7.c.b callback;
	private final android.support.v7.internal.view.menu.i menu;

	public j(f actionBar, Context context, android.support.v7.c.b callback) {
		this.a = actionBar;
		this.context = context;
		this.callback = callback;
		// The menu is created once per mode and reports item selection back here, since this
		// registers itself as its callback.
		menu = new android.support.v7.internal.view.menu.i(context).a(1);
		menu.a(this);
	}

	@Override public MenuInflater a() {
		return new android.support.v7.internal.view.f(context);
	}

	@Override public void a(int resId) {
		b(a.l_2.getResources().getString(resId));
	}

	/**
	 * Ignored once finished, because c() nulls the callback.
	 */
	@Override public void a(android.support.v7.internal.view.menu.i menu) {
		if (callback == null) return;
		d();
		a.s.a();
	}

	@Override public void a(View view) {
		a.s.setCustomView(view);
		customView = new WeakReference(view);
	}

	@Override public void a(CharSequence subtitle) {
		a.s.setSubtitle(subtitle);
	}

	@Override public void a(boolean titleOptional) {
		super.a(titleOptional);
		a.s.setTitleOptional(titleOptional);
	}

	@Override public boolean a(android.support.v7.internal.view.menu.i menu, MenuItem item) {
		return callback != null ? callback.a(this, item) : false;
	}

	@Override public Menu b() {
		return menu;
	}

	@Override public void b(int resId) {
		a(a.l_2.getResources().getString(resId));
	}

	@Override public void b(CharSequence title) {
		a.s.setTitle(title);
	}

	@Override public void c() {
		// Only the mode currently installed in the action bar may finish it, so a second call is a
		// no-op.
		if (a.a_3 != this) return; // Not the active action mode - no-op.

		// Depending on f.b, the callback is either parked on the action bar for later or told
		// about the end right away.
		if (!f.b(a.D, a.E, false)) {
			a.b_2 = this;
			a.c = callback;
		} else {
			callback.a(this);
		}
		// Cleared before the bar is torn down so later menu events reach no callback.
		callback = null;

		a.j(false);
		a.s.b();

		// 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED.
		a.r.a().sendAccessibilityEvent(32);

		a.p.setHideOnContentScrollEnabled(a.d);

		// Cleared last, so the guard above stays true for the whole teardown.
		a.a_3 = null;
	}

	@Override public void d() {
		if (a.a_3 != this) return;

		// Menu updates are suspended around the callback and resumed in finally, even if it
		// throws.
		menu.g();
		try {
			callback.b(this, menu);
		} finally {
			menu.h();
		}
	}

	/**
	 * Unlike d(), this has no active-mode check and needs the callback to be non-null.
	 */
	public boolean e() {
		menu.g();
		try {
			return callback.a(this, menu);
		} finally {
			menu.h();
		}
	}

	@Override public CharSequence f() {
		return a.s.getTitle();
	}

	@Override public CharSequence g() {
		return a.s.getSubtitle();
	}

	@Override public boolean h() {
		return a.s.d();
	}

	@Override public View i() {
		return customView != null ? (View) customView.get() : null;
	}
}
