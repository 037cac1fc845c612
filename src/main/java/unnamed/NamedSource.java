/*
 * A request whose name is taken from the SourceInfo at construction and returned by getName.
 */
package unnamed;

public final class NamedSource extends BaseRequest {
    public final String name;
    public NamedSource(SourceInfo info, PermissionRequestHandler requestHelper) {
        super( requestHelper );
        this.name = info.name;
    }

    @Override
    public final String getName() {
        return this.name;
    }

}
