/*
 * Receives the result of validating a custom login, plus the inherited lifecycle callbacks.
 */
package net.cymevo.app.view.interfaces;

import net.cymevo.app.model.callback.ValidateCustomLoginCallback;

public interface WHMCSDetailsInterface  extends BaseInterface{
    void validateCustomLogin(ValidateCustomLoginCallback data);
}
