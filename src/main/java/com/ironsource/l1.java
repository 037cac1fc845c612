/*
 * Holds two strings, an IronSource.a value and three flags, and turns them into a list of o1
 * entries for m1. The list always starts with three entries built from the strings and the type.
 * One entry carrying 1 is then added for each flag that is set.
 */
package com.ironsource;

import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;

import unnamed.ConstructorMarker;

public final class l1 implements m1 {
    private final String a;
    private final IronSource.a c;
    private final boolean d;
    private final boolean e;
    private final boolean f;
    private final String b;

    public static final class a {
        public static final int b = 1;
        public static final int c = 1;
        public static final int d = 1;
        public static final a a = new a();
        private a() {
        }
    }

    public l1(String firstValue, String secondValue, IronSource.a type, boolean firstOption, boolean secondOption, boolean thirdOption) {
        this.a = firstValue;
        this.b = secondValue;
        this.c = type;
        this.d = firstOption;
        this.e = secondOption;
        this.f = thirdOption;
    }

    /**
     * Mask bits 8, 16 and 32 pick flag defaults: false for the first flag, true for the other two.
     * For example, mask 48 keeps firstOption and turns the other two flags on.
     */
    public /* synthetic */ l1(String firstValue, String secondValue, IronSource.a type, boolean firstOption, boolean secondOption, boolean thirdOption, int mask, ConstructorMarker marker) {
        this(firstValue, secondValue, type, (mask & 8) != 0 ? false : firstOption, (mask & 16) != 0 ? true : secondOption, (mask & 32) != 0 ? true : thirdOption);
    }

    @Override
    public ArrayList<o1> a() {
        ArrayList<o1> arrayList = new ArrayList<>();
        arrayList.add(new n1.v(this.a));
        arrayList.add(new n1.x(this.b));
        arrayList.add(new n1.a(this.c));
        // Flag entries follow the fixed ones in flag order, so the list holds three to six
        // elements.
        if (this.d) {
            arrayList.add(new n1.p(1));
        }
        if (this.e) {
            arrayList.add(new n1.e(1));
        }
        if (this.f) {
            arrayList.add(new n1.o(1));
        }
        return arrayList;
    }
}
