/*
 * Hosts one FullscreenFragment across the whole window and hands it the launching Intent's extras
 * as its arguments; key presses and list toggles are forwarded to that fragment.
 */
package net.cymevo.app;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import net.cymevo.app.fragments.FullscreenFragment;

/** Live TV full screen: FullscreenFragment on the Intent's "category_id" and "category_name". */
public class MainActivityLive2 extends AppCompatActivity implements LiveChanal {

    FullscreenFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new FullscreenFragment();
        // Subclasses must put their extras on the Intent before this line runs, because this is
        // where they are copied into the fragment.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees the key first, and only when it returns false does the activity's
        // default handling apply.
        return fragment.onMyKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void toggle(Boolean show) {
        fragment.toggle(show);
    }
}
