// Stand-in for Glide internal interface e_2 (data fetcher): only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package com.bumptech.glide.load.data;

public interface e_2 {
}
