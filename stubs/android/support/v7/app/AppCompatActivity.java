/*
 * Stand-in for the support library's AppCompatActivity, which no registry here serves: the app's
 * MainActivity extends it, and it is a plain Activity.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
