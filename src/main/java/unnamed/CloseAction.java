/*
 * Zero-argument function that, whatever its switch index, calls close on its owner and returns
 * Unit.INSTANCE.
 */
package unnamed;

public final class CloseAction extends AbstractFunction implements Function0 {
    public final int switchIndex;
    public final CloseTarget owner;

    /**
     * The index only picks a branch in invoke; the owner is the object closed.
     */
    public CloseAction(CloseTarget owner, int switchIndex) {
        super(0);
        this.switchIndex = switchIndex;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int switchIndex = this.switchIndex;
        Unit value = Unit.INSTANCE;
        CloseTarget owner = this.owner;
        switch (switchIndex) {
            case 0:
                owner.close();
                return value;
            case 1:
                owner.close();
                return value;
            case 2:
                owner.close();
                return value;
            case 3:
                owner.close();
                return value;
            default:
                owner.close();
                return value;
        }
    }
}
