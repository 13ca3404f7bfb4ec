/*
 * Receives dashboard results: notification sending, tickets, invoices, a count result, client
 * domains and services. Every result except the count arrives as a common response callback,
 * alongside the inherited lifecycle callbacks.
 */
package net.cymevo.app.view.interfaces;

import net.cymevo.app.model.callback.CommonResponseCallback;
import net.cymevo.app.model.callback.GetSITCountCallback;

public interface HomeInterface extends BaseInterface{
    void sendNotification(CommonResponseCallback data);
    void getTickets(CommonResponseCallback data);
    void getInvoices(CommonResponseCallback data);
    void getSitCount(GetSITCountCallback data);
    void getClientDomains(CommonResponseCallback data);
    void getServices(CommonResponseCallback data);
}
