// Stand-in for AndroidX RecyclerView internal class y_2: only the members app/parcel/ParcelCreator.kt calls; plain fields.
package androidx.recyclerview.widget;

public class y_2 {
    public int a;
    public int b;
    public boolean c;
}
