/*
 * A FrameLayout with only the XML inflation constructor, adding no behaviour of its own.
 */
package net.cymevo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The focusable frame of a channel row in the players' list (layout live_streams_layout). */
public class FocusFixFrameLayout extends FrameLayout {

    public FocusFixFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
