/*
 * Loads a Typeface for a request key, first from a 16-entry cache and otherwise by fetching font
 * info and building the typeface from it. A failure comes back as a TypefaceResult that holds a
 * status code instead of a typeface. Only successfully built typefaces are cached under the key.
 * The static executor is set up for at most one worker thread.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontRequestLoader {

    public static final PendingRequestMap pendingRequests = new PendingRequestMap();

    public static final Object lock = new Object();

    public static final BoundedCache typefaceCache = new BoundedCache(16);

    public static final ThreadPoolExecutor executor;
    static
    {
        ExecutorConfig configuration = new ExecutorConfig(2);
        LinkedBlockingDeque queue = new LinkedBlockingDeque();
        TimeUnit unit = TimeUnit.MILLISECONDS;

        // Core size 0, a maximum of 1 and an unbounded queue mean queued tasks run one at a time
        // on a single thread. That thread exits after 10 seconds idle.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(0, 1, 10000, unit, queue, configuration);

        threadPool.allowCoreThreadTimeOut(true);

        executor = threadPool;
    }


    public static TypefaceResult requestFont(String str, Context context, MediaSourceHolder mediaSourceHolder, int i) {
        BoundedCache luCache = typefaceCache;
        // A cache hit returns at once without fetching. Only str decides a hit; the other
        // arguments are not compared.
        Typeface typefaceract = (Typeface) luCache.get(str);
        if (typefaceract != null) {
            return new TypefaceResult(typefaceract);
        }
        FontFetchResult fontFamilyResult = null;
        try {
            fontFamilyResult = MetadataDecoderBase.fetchFonts(context, mediaSourceHolder);
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException from the fetch is reported as code -1.
            return new TypefaceResult(-1);
        }
        // Reduce the fetch status and the per-font results to one code; 0 means the fonts are usable.
        int resultCode = fontFamilyResult.statusCode;
        // Code mapping: statusCode 1 gives -2, and any other nonzero statusCode gives -3. With
        // statusCode 0, a null or empty font array gives 1; otherwise the first nonzero per-font
        // code decides, a negative one becoming -3 and a positive one kept as is. For example,
        // per-font codes [0, 0, 2] give 2, [0, -5] give -3, and [0, 0] give 0.
        int ordinal = 1;
        if (resultCode == 0) {
            FontInfo[] fonts = (FontInfo[]) fontFamilyResult.fonts;
            if (fonts == null || fonts.length == 0) {
                ordinal = 1;
            } else {
                int length = fonts.length;
                int resultCode2 = 0;
                while (true) {
                    if (resultCode2 >= length) {
                        ordinal = 0;
                        break;
                    }
                    int fontResult = fonts[resultCode2].resultCode;
                    if (fontResult == 0) {
                        resultCode2++;
                    } else if (fontResult < 0) {
                        ordinal = -3;
                        break;
                    } else {
                        ordinal = fontResult;
                        break;
                    }
                }
            }
        } else if (resultCode != 1) {
            ordinal = -3;
        } else {
            ordinal = -2;
        }
        if (ordinal != 0) {
            return new TypefaceResult(ordinal);
        }
        // Only code 0 reaches this line, and i is passed through to typeface creation. A null
        // typeface is reported as -3 and is not cached.
        Typeface arget = TypefaceCompatHelper.impl.createFromFontInfo(context, (FontInfo[]) fontFamilyResult.fonts, i);
        if (arget != null) {
            luCache.put(str, arget);
            return new TypefaceResult(arget);
        }
        return new TypefaceResult(-3);
    }

}
