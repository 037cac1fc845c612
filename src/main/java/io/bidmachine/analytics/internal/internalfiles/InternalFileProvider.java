/*
 * Maps a general reader rule directly to the file at its resolved path, with no base directory, so
 * the parent class versions that file by its timestamp and size. Other rule types reach the
 * failure check, the directory name is fixed, and initialize does nothing.
 */
package io.bidmachine.analytics.internal.internalfiles;

import android.content.Context;

import io.bidmachine.analytics.ReaderConfig;
import io.bidmachine.analytics.internal.fileversion.FileVersionProvider;
import io.bidmachine.analytics.internal.reflect.PathResolver;

import java.io.File;

import unnamed.gh;
import unnamed.kb0;

public final class InternalFileProvider extends FileVersionProvider {

    public static final Companion Companion = new Companion(null);

    private final String dirName = "aexs";

    public static final class Companion {
        private Companion() {
        }

        public Companion(kb0 marker) {
            this();
        }
    }

    @Override
    public File fileFor(ReaderConfig.Rule rule) {
        if (rule instanceof ReaderConfig.Rule.GeneralRule) {
            // The resolved path is used on its own, so a relative result is resolved against the
            // process working directory rather than a provider directory.
            return new File(PathResolver.resolve(((ReaderConfig.Rule.GeneralRule) rule).getPath()));
        }
        gh.q("Check failed.");
        return null;
    }

    @Override
    public String getDirName() {
        return this.dirName;
    }

    @Override
    public void initialize(Context context) {
    }
}
