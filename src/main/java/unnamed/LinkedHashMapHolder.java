/*
 * Holder whose entries are kept in an insertion-ordered LinkedHashMap.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class LinkedHashMapHolder extends AbstractHolder {
    public final LinkedHashMap entries = new LinkedHashMap();
}
