/*
 * Maps any element to "?", used by formatList to turn each list element into one SQL placeholder.
 */
package io.bidmachine.analytics.internal.reflect;

import unnamed.AbstractFunction;
import unnamed.Function;

final class QuestionMarkStringifier extends AbstractFunction implements Function {

    public static final QuestionMarkStringifier INSTANCE = new QuestionMarkStringifier();

    public QuestionMarkStringifier() {
        super(1);
    }

    @Override
    public final CharSequence invoke(Object obj) {
        return "?";
    }
}
