/*
 * Defers a String.format call: invoke formats the stored pattern with a copy of the stored
 * arguments. Kind 0, kind 1 and every other kind take the same path, so kind never changes the
 * output.
 */
package unnamed;

import java.util.Arrays;

public final class FormatTask extends LambdaBase implements NoArgFunction {

    public final int kind;
    public final String format;
    public final Object[] args;

    public FormatTask(Object[] args, int kind, String format) {
        super(0);
        this.kind = kind;
        this.format = format;
        this.args = args;
    }

    @Override
    public final Object invoke() {
        String result;
        switch (kind) {
            case 0:
                // The arguments are copied twice before formatting, so format receives an array
                // separate from the stored one; a null args array throws NullPointerException at
                // copyOf.
                Object[] copiedArgs = Arrays.copyOf(args, args.length);
                result = String.format(format, Arrays.copyOf(copiedArgs, copiedArgs.length));
                break;
            case 1:
            default:
                Object[] copiedArgs2 = Arrays.copyOf(args, args.length);
                result = String.format(format, Arrays.copyOf(copiedArgs2, copiedArgs2.length));
                break;
        }
        return result;
    }
}
