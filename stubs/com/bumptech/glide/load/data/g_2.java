// Stand-in for Glide internal interface g_2 (data rewinder): only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package com.bumptech.glide.load.data;

public interface g_2 {
    void b();

    Object e();
}
