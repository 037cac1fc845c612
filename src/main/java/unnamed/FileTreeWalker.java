/*
 * Returns a directory's root first and then each direct entry of it, one per next() call. The
 * directory is listed lazily on the second call, and null is returned once the listing is used up,
 * empty or unavailable.
 */
package unnamed;

import java.io.File;

public final class FileTreeWalker extends WalkState {
	public File[] children;
	   public int childIndex;
	   public boolean started;
	public FileTreeWalker(File root) {
		super(root);
	}
	   @Override
	   public final File next() {
		   File root;
		   if(!this.started) {
		      this.started = true;
		      root = this.root;
		      return root;
		   } else {
		      File[] current = children;
		      // Once the cached listing is used up, null is returned without listing again.
		      if(current != null && childIndex >= current.length) {
		         return null;
		      } else {
		         File[] entries = this.children;
		         root = this.root;
		         if(entries == null) {
		            entries = root.listFiles();
		            this.children = entries;
		            if(entries == null || entries.length == 0) {
		               return null;
		            }
		         }
		         int index = childIndex;
		         childIndex = index + 1;
		         return entries[index];
		      }
		   }
		}
}
