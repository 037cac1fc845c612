// Stand-in for AndroidX RecyclerView internal class n0: only the members app/parcel/ParcelCreator.kt calls; plain fields.
package androidx.recyclerview.widget;

import java.util.ArrayList;

public class n0 {
    public int a;
    public int b;
    public int c;
    public int[] d;
    public int e;
    public int[] f;
    public ArrayList g;
    public boolean h;
    public boolean i;
    public boolean j;
}
