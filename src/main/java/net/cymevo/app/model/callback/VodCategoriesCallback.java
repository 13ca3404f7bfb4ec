package net.cymevo.app.model.callback;

/** An element of get_vod_categories as VodPresenter and SeriePresenter ask for it; they read no member. */
public class VodCategoriesCallback {
}
