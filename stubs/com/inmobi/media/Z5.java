// Stand-in for InMobi SDK internal class Z5 (telemetry control info carried as an intent extra): only the type compat/misc/MiscCompat.java names; the real class is not in this tree.
package com.inmobi.media;

public class Z5 {
}
