/*
 * Stand-in for the support library's AppCompatCheckBox, which no registry here serves: a plain
 * CheckBox, usable from layouts.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class AppCompatCheckBox extends CheckBox {
    /**
     * Only this constructor exists here; the library class also has (Context) and (Context,
     * AttributeSet, int).
     */
    public AppCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
