package net.cymevo.app.view.interfaces;

import net.cymevo.app.model.callback.ValidationIPTVCallback;

/**
 * Gets the validation result together with an indicator of the request it answers ("getIPTVDetails").
 */
public interface LoginIPTVInterface extends BaseInterface{
    void validateLogin(ValidationIPTVCallback data,String indicator);
}
