/*
 * Stand-in for the support library's notification builder, which no registry here serves, under
 * the name the app calls: it hands on to android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public class bk {
    private final Notification.Builder builder;

    public bk(Context context) {
        builder = new Notification.Builder(context);
    }

    /** Sets the notification ongoing. */
    public bk a(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    /** Sets the small icon. */
    public bk a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        return builder.build();
    }
}
