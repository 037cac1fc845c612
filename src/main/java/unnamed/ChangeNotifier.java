/*
 * Forwards each markDirty call unchanged to onChanged on the parent given at construction.
 */
package unnamed;

/** Bridges {@link com.explorestack.protobuf.g3} and {@link com.explorestack.protobuf.f3}. */
public final class ChangeNotifier implements com.explorestack.protobuf.g3 {

  public final com.explorestack.protobuf.f3 parent;

  public ChangeNotifier(com.explorestack.protobuf.f3 parent) {
    this.parent = parent;
  }

  @Override
  public final void markDirty() {
    parent.onChanged();
  }
}
