/*
 * Receives the result of sending a notification, alongside the inherited lifecycle callbacks.
 */
package net.cymevo.app.view.interfaces;

import net.cymevo.app.model.callback.CommonResponseCallback;

public interface NotificationInterface extends BaseInterface {
    void sendNotification(CommonResponseCallback data);
}
