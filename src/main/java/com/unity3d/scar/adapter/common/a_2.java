/*
 * An error carrying b_2.AD_NOT_LOADED_ERROR for a placement that cannot be shown.
 */
package com.unity3d.scar.adapter.common;

import adrequest.ScarAdRequest;

import com.ironsource.B_2;

public final class a_2 extends f_2 {

    public static a_2 a(ScarAdRequest adRequest) {
        String message = B_2.l("Cannot show ad that is not loaded for placement ", adRequest.placementId);
        // Params hold the placement id, the request id and the message, in that order.
        return new a_2(b_2.AD_NOT_LOADED_ERROR, message, new Object[]{adRequest.placementId, adRequest.requestId, message});
    }

    @Override
    public final String getDomain() {
        return "";
    }

    public a_2(Enum code, String message, Object[] params) {
        super(code, message, params);
    }
}
