/*
 * No-argument function whose result depends on index, applied to a StoreConfig. With index 0 it
 * calls the store factory with context, file and options. Any other index returns an immutable
 * list of the default entries followed by the source's entries.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class StoreInitializer extends AbstractFunction implements Function0 {
  public final int index;
  public final StoreConfig params;

  public StoreInitializer(StoreConfig store, int index) {
    super(0);
    this.index = index;
    this.params = store;
  }

  @Override
  public final Object invoke() {
    int index = this.index;
    StoreConfig params = this.params;
    switch (index) {
      case 0:
        return (Store)
            ((StoreFactory) params.factory).invoke((Context) params.context, (File) params.file, (StoreOptions) params.options);
      default:
        return ImmutableLists.copyOf(ObjectUtils.plus(DefaultEntries.list(), ((EntrySource) params.source).getEntries()));
    }
  }
}
