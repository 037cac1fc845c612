// Stand-in for Glide internal class a_2 (content data fetcher): only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package com.bumptech.glide.load.data;

import android.content.ContentResolver;
import android.net.Uri;

public class a_2 implements e_2 {
    public a_2(ContentResolver resolver, Uri uri, int kind) {
    }
}
