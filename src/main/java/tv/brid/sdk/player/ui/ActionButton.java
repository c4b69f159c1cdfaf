/*
 * A Button made focusable in its constructor, so D-pad navigation can move focus onto it.
 */
package tv.brid.sdk.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A text button of the TV live controls, reachable with the D-pad. */
public class ActionButton extends Button {
    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }
}
