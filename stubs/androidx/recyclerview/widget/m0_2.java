// Stand-in for AndroidX RecyclerView internal class m0_2: only the members app/parcel/ParcelCreator.kt calls; plain fields.
package androidx.recyclerview.widget;

public class m0_2 {
    public int a;
    public int b;
    public int[] c;
    public boolean d;
}
