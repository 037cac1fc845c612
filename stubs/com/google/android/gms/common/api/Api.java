// Stand-in for Play services com.google.android.gms.common.api.Api: names one Play services API
// (such as Wearable.API) with its options type O. It carries only its name here.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
