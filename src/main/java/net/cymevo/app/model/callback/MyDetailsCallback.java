package net.cymevo.app.model.callback;

/** Reply type named only by ClientDetailInterface; nothing reads its members. */
public class MyDetailsCallback {
}
