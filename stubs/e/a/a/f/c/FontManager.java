/* A plain stand-in of the engine's font manager: it only records which fonts were loaded. */
package e.a.a.f.c;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FontManager {
	private final Set<a_2> mFonts = Collections.synchronizedSet(new HashSet<a_2>());

	/** Loads fonts. */
	public void b(final a_2... pFonts) {
		Collections.addAll(mFonts, pFonts);
	}
}
