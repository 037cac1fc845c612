// Stand-in for AndroidX Fragment internal class SessionData: only the members app/parcel/ParcelCreator.kt calls; the real class is not in this tree.
package app.session;

import java.util.ArrayList;

public class SessionData {
    public ArrayList<String> keys;
    public ArrayList<String> addedKeys;
    public SessionItem[] items;
    public int index;
    public String currentKey;
    public ArrayList<String> entryKeys;
    public ArrayList<SessionEntry> entries;
    public ArrayList<TokenInfo> tokens;
}
