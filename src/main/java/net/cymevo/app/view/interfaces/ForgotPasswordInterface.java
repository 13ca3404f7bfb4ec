/*
 * Receives the steps of a password reset: client details looked up by username, mail sending with
 * its passcode, passcode validation and the password update result.
 */
package net.cymevo.app.view.interfaces;

import net.cymevo.app.model.callback.ClientDetailsCallback;
import net.cymevo.app.model.callback.CommonResponseCallback;

public interface ForgotPasswordInterface extends BaseInterface{
    void getClientsDetail(ClientDetailsCallback data,String username);
    void validatePasscode(CommonResponseCallback data);
    void updatePassword(CommonResponseCallback data);
    void sendMail(CommonResponseCallback data,int passcode);
}
