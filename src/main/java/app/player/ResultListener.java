/*
 * Single-method callback that receives a playback Event as its result.
 */
package app.player;

import playback.Event;

public interface ResultListener
{
	void onResult( Event event );
}
