package net.cymevo.app.view.interfaces;

import net.cymevo.app.model.callback.ValidationIPTVCallback;

/**
 * Gets the validation result together with the url that was used.
 */
public interface LoginIPTVInterface extends BaseInterface{
    void validateLogin(ValidationIPTVCallback data,String url);
}
