/*
 * The single callback the channel list uses to reach whichever screen hosts it.
 */
package net.cymevo.app;

/** A live player screen; the in-player channel list shows or hides its list through it. */
public interface LiveChanal {

    void toggle(Boolean show);
}
