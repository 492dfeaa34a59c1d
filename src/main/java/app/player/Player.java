/*
 * Declares, without any behavior, what a player exposes: state queries, tracks and item count, a
 * source string and a delegate listener, added items, binding a session to a set of adapters, and
 * reset and release.
 */
package app.player;

import session.Item;
import session.Session;

import playback.Track;

import app.overlay.DelegateAdapter;

import java.util.Set;

public interface Player
{
	boolean isActive();

	Track[] getTracks();

	boolean isReady();

	void release();

	String getName();

	Set getKeys();

	void reset();

	void setSource( String source );

	void setListener( DelegateAdapter delegate );

	boolean isPlaying();

	void addItem( Item adapter );

	int getCount();

	void bind( Session item, Set adapters );
}
