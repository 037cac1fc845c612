/*
 * ModelLoader whose behaviour depends on kind: 0 loads byte arrays, 1 loads strings that start
 * with "data:image", and any other value loads Files. data is cast to the helper that the chosen
 * fetcher needs, so it must match the kind.
 */
package unnamed;

import java.io.File;

public final class MultiTypeLoader implements ModelLoader {
    public final int kind;
    public final Object data;

    public MultiTypeLoader(Object data, int kind) {
        this.kind = kind;
        this.data = data;
    }

    @Override // unnamed.ModelLoader
    public final boolean handles(Object model) {
        switch (this.kind) {
            case 0:
                // Kind 0 and the default kind accept any model of the right type. A model of
                // another type throws ClassCastException here instead of returning false.
                byte[] bytes = (byte[]) model;
                return true;
            case 1:
                // Checks toString(), so any model whose text starts with the prefix is accepted,
                // not only Strings.
                return model.toString().startsWith("data:image");
            default:
                File file = (File) model;
                return true;
        }
    }

    @Override // unnamed.ModelLoader
    public final LoadData buildLoadData(Object model, int width, int height, LoadOptions loadOptions) {
        int _kind = this.kind;
        Object _data = this.data;
        switch (_kind) {
            case 0: {
                byte[] bytes = (byte[]) model;
                // The byte array itself serves as the cache key and as the fetcher's source.
                return new LoadData(new ModelKey(bytes), new DataFetcher(1, bytes, (MultiTypeAdapter) _data));
            }
            case 1:
                return new LoadData(new ModelKey(model), new DataFetcher(model.toString(), (DataUriDecoder) _data));
            default: {
                File file = (File) model;
                return new LoadData(new ModelKey(file), new FileDataFetcher(0, file, (GifEncoderAdapter) _data));
            }
        }
    }
}
