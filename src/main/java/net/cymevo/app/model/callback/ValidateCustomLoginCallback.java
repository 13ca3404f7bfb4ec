package net.cymevo.app.model.callback;

/** Reply type named only by WHMCSDetailsInterface; nothing reads its members. */
public class ValidateCustomLoginCallback {
}
