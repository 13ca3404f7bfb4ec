package net.cymevo.app.model.callback;

/** Reply type named only by the account interfaces (ForgotPassword, Home, LoginWHMCS, Notification); nothing reads its members. */
public class CommonResponseCallback {
}
