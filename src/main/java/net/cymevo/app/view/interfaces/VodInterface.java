/*
 * Receives one VodInfoCallback result, plus the inherited start, finish and failure callbacks.
 */
package net.cymevo.app.view.interfaces;

import net.cymevo.app.model.callback.VodInfoCallback;

public interface VodInterface extends BaseInterface{
    void vodInfo(VodInfoCallback data);
}
