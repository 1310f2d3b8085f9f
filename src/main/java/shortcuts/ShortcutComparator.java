/*
 * Orders Station objects by ascending lastOpened, smallest first; any non-Station argument throws
 * ClassCastException.
 */
package shortcuts;

import java.util.Comparator;

public final class ShortcutComparator implements Comparator {
    public static final ShortcutComparator INSTANCE = new ShortcutComparator();

    @Override
    public final int compare(Object first, Object second) {
        return Long.compare(((Station) first).lastOpened, ((Station) second).lastOpened);
    }
}
