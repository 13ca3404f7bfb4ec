package net.cymevo.app.model.callback;

/** Reply type named only by LoginWHMCSInterface; nothing reads its members. */
public class LoginWHMCSCallback {
}
