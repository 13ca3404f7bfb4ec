package net.cymevo.app.model.callback;

/** Reply type named only by HomeInterface; nothing reads its members. */
public class GetSITCountCallback {
}
