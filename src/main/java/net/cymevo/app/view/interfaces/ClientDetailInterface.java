/*
 * Receives client account results: client details, IPTV credentials, and IPTV validation data
 * together with the service id it belongs to.
 */
package net.cymevo.app.view.interfaces;

import net.cymevo.app.model.callback.GetIPTVCredentialsCallback;
import net.cymevo.app.model.callback.MyDetailsCallback;
import net.cymevo.app.model.callback.ValidationIPTVCallback;

public interface ClientDetailInterface extends BaseInterface{
    void getClientDetails(MyDetailsCallback data);
    void getIPTVCredentials(GetIPTVCredentialsCallback data);
    void getIPTVDetails(ValidationIPTVCallback data,String service_id);
}
