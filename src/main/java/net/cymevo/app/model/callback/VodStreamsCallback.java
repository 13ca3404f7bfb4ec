package net.cymevo.app.model.callback;

/** An element of get_vod_streams as VodPresenter and SeriePresenter ask for it; they read no member. */
public class VodStreamsCallback {
}
