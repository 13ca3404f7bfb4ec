package net.cymevo.app.model.callback;

/** Reply type named only by OpenTicketInterface; nothing reads its members. */
public class GetOpenTicketCallback {
}
