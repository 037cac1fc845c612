/*
 * Builds files for general reader rules by joining the rule's resolved path onto a base directory
 * fetched from dirProvider, so the parent class can version the file by its timestamp and size.
 * The directory name it reports is fixed, and initialize does nothing.
 */
package io.bidmachine.analytics.internal.customfiles;

import android.content.Context;

import io.bidmachine.analytics.ReaderConfig;
import io.bidmachine.analytics.internal.fileversion.FileVersionProvider;
import io.bidmachine.analytics.internal.reflect.PathResolver;

import java.io.File;

import unnamed.c01;
import unnamed.gh;
import unnamed.kb0;

public final class CustomFileProvider extends FileVersionProvider {

    public static final Companion Companion = new Companion(null);

    private final String dirName = "aints";

    private final c01 dirProvider;

    public CustomFileProvider(c01 dirProvider) {
        this.dirProvider = dirProvider;
    }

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
            // The base directory is fetched again on each call rather than cached, so it always
            // follows what dirProvider currently returns.
            File baseDir = (File) this.dirProvider.invoke();
            String path = PathResolver.resolve(((ReaderConfig.Rule.GeneralRule) rule).getPath());
            return new File(baseDir, path);
        }
        // Rules of any other type are passed to gh.q with a failure message, and null is returned
        // if that call comes back.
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
