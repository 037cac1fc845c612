/*
 * Value object that groups an id with source, render, loader and cache options and an error
 * policy, and is compared by value. equals checks all six fields, while hashCode mixes every field
 * except the error policy. Equal objects therefore still hash the same.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class SessionOptions {
    public final String id;
    public final SourceOptions sourceOptions;
    public final RenderOptions renderOptions;
    public final LoaderOptions loaderOptions;
    public final CacheOptions cacheOptions;
    public final ErrorPolicy errorPolicy;

    static {
        TimeTracker timeTracker = new TimeTracker();
        new HttpClientFactory(1);
        List list = Collections.EMPTY_LIST;
        BaseIntSet emptySet = ImmutableIntSet.EMPTY;
        MediaPeriodList emptyPeriods = MediaPeriodList.EMPTY;
        OptionsFactory optionsFactory = new OptionsFactory();
        ErrorPolicy defaultPolicy = ErrorPolicy.DEFAULT;
        new LoaderOptions(timeTracker);
        new RenderOptions(optionsFactory);
        CacheOptions defaultCache = CacheOptions.DEFAULT;
        IntUtils.fieldKeys(0, 1, 2, 3, 4);
        MathUtil.intRange(5);
    }

    /**
     * The parameter order (id, loader, source, render, cache, policy) differs from the field
     * order, so callers must follow the parameter list.
     */
    public SessionOptions(String id, LoaderOptions loaderOptions, SourceOptions sourceOptions, RenderOptions renderOptions, CacheOptions cacheOptions, ErrorPolicy errorPolicy) {
        this.id = id;
        this.sourceOptions = sourceOptions;
        this.renderOptions = renderOptions;
        this.cacheOptions = cacheOptions;
        this.loaderOptions = loaderOptions;
        this.errorPolicy = errorPolicy;
    }

    /**
     * loaderOptions and renderOptions are dereferenced directly, so they must be non-null on this
     * object. The other fields may be null on either side.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionOptions)) {
            return false;
        }
        SessionOptions sessionOptions = (SessionOptions) other;
        return Objects.equals(this.id, sessionOptions.id) && this.loaderOptions.equals(sessionOptions.loaderOptions) && Objects.equals(this.sourceOptions, sessionOptions.sourceOptions) && this.renderOptions.equals(sessionOptions.renderOptions) && Objects.equals(this.cacheOptions, sessionOptions.cacheOptions) && Objects.equals(this.errorPolicy, sessionOptions.errorPolicy);
    }

    /**
     * Horner-style mix with multiplier 31, ending with one more *31. A null sourceOptions or
     * cacheOptions adds 0. For example, if every hash is 1: 31, 32, 992, 993, 30783, 30784,
     * 954304, 954305, 29583455.
     */
    public final int hashCode() {
        int iHashCode = this.id.hashCode() * 31;
        SourceOptions sourceOptions = this.sourceOptions;
        return ((((((((iHashCode + (sourceOptions != null ? sourceOptions.hashCode() : 0)) * 31) + this.renderOptions.hashCode()) * 31) + this.loaderOptions.hashCode()) * 31) + Objects.hashCode(this.cacheOptions)) * 31);
    }
}
