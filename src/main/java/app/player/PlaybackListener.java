/*
 * Callback interface that reports completion and progress changes given as an int delta.
 */
package app.player;

public interface PlaybackListener
{
	void onComplete();

	void onProgress( int delta );
}
