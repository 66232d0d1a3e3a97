/*
 * Stand-in for the support library's base activity, which no registry here serves: the app's
 * MainActivity extends it under this name, and it is a plain Activity.
 */
package android.support.v7.app;

import android.app.Activity;

public class q extends Activity {
}
