/*
 * Receives the login validation result and the notification sending result, plus the shared start,
 * finish and failure callbacks.
 */
package net.cymevo.app.view.interfaces;

import net.cymevo.app.model.callback.CommonResponseCallback;
import net.cymevo.app.model.callback.LoginWHMCSCallback;

public interface LoginWHMCSInterface  extends BaseInterface{
    void sendNotification(CommonResponseCallback data);
    void validateLogin(LoginWHMCSCallback data);
}
