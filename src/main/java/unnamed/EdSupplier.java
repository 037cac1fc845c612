package unnamed;

import com.inmobi.media.Ed;

public final class EdSupplier implements Invokable {
    public final int kind;
    public final Ed ed;

    public EdSupplier(Ed ed, int i) {
        this.kind = i;
        this.ed = ed;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Ed ed = this.ed;
        switch (i) {
            case 0:
                return Ed.b(ed);
            default:
                return Ed.a(ed);
        }
    }
}
