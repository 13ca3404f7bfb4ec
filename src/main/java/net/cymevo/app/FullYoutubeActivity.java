/*
 * Builds a WebView in code as the whole content view and points it at YouTube's embed page for the
 * trailer id, with autoplay=1 appended; onDestroy releases the WebView.
 */
package net.cymevo.app;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/** Plays the YouTube trailer whose id is the "youtupetrailer" extra full screen, on YouTube's embed page. */
public class FullYoutubeActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // The embed player runs as a page script, so it cannot start without JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        // Without this, WebView waits for a tap before playing, so autoplay=1 would not start the
        // video.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("youtupetrailer") + "?autoplay=1");
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so playback stops and the WebView frees its resources
        // along with the screen.
        webView.destroy();
        super.onDestroy();
    }
}
