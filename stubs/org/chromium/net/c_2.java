// Stand-in for Cronet internal interface c_2: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package org.chromium.net;

public interface c_2 {
}
