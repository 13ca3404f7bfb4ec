/*
 * Receives one live stream EPG result, plus the inherited start, finish and failure callbacks.
 */
package net.cymevo.app.view.interfaces;

import net.cymevo.app.model.callback.LiveStreamsEpgCallback;

public interface LiveStreamsEpgInterface extends BaseInterface{
    void liveStreamsEpg(LiveStreamsEpgCallback data);
}
