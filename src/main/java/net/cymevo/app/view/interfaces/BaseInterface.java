/*
 * Common callbacks each listener inherits: start, finish, and failure with an error string.
 */
package net.cymevo.app.view.interfaces;

public interface BaseInterface {
    void onFinish();
    void onFailed(String error);
    void atStart();
}
