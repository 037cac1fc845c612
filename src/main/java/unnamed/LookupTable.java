/*
 * Groups lookup data: ids with their offsets, a three-level int grid, an array of tiles and a
 * fallback tile. size caches the number of ids.
 */
package unnamed;

public final class LookupTable {
    public final int[] ids;
    public final int[] offsets;
    public final int size;
    public final int[][][] grid;
    public final LookupTile[] tiles;
    public final LookupTile fallbackTile;

    public LookupTable(int[] ids, LookupTile[] tiles, int[] offsets, int[][][] grid, LookupTile fallbackTile) {
        this.ids = ids;
        this.tiles = tiles;
        this.grid = grid;
        this.offsets = offsets;
        this.fallbackTile = fallbackTile;
        this.size = ids.length;
    }
}
