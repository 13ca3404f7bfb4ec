package net.cymevo.app.model.callback;

/** Reply type named only by ForgotPasswordInterface; nothing reads its members. */
public class ClientDetailsCallback {
}
