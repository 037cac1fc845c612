/*
 * Function that dispatches its single argument by kind. Kind 0 passes the target and the value,
 * cast to JSONObject, to w6.a. Any other kind passes the target as an int array and the value to
 * xd.a.
 */
package unnamed;

import org.json.JSONObject;

public final class PairInvoker
	implements Function
{

	@Override
	public final Object invoke(Object value) {
		switch (kind) {
			case 0:
				return com.inmobi.media.w6.a((com.inmobi.media.w6) target, (JSONObject) value);
			default:
				return com.inmobi.media.xd.a((int[]) target, (com.inmobi.media.f3) value);
		}
	}

	public PairInvoker(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	public final int kind;
	public final Object target;
}
