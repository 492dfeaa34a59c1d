package app.player;

import java.util.Collections;
import java.util.WeakHashMap;

/**
 * Holds only a static block; the class itself is abstract.
 */
public abstract class WeakSets
{
	static
	{
		// The weakly-keyed set is created but not kept
		Collections.newSetFromMap( new WeakHashMap<>() );
	}
}
