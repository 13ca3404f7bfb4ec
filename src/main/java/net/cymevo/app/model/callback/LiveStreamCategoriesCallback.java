package net.cymevo.app.model.callback;

/** A live category of the player API's reply, as LiveStreamsInterface hands it on. */
public class LiveStreamCategoriesCallback {
}
