/*
 * Receives the list of support departments and the result of opening a support ticket, plus the
 * shared lifecycle callbacks.
 */
package net.cymevo.app.view.interfaces;

import net.cymevo.app.model.callback.GetDepartmentCallback;
import net.cymevo.app.model.callback.GetOpenTicketCallback;

public interface OpenTicketInterface extends BaseInterface{
    void getSupportDepartmet(GetDepartmentCallback data);
    void OpenSupportDeartment(GetOpenTicketCallback data);
}
