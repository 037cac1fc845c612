/*
 * Stores a controller, a message and an action code so that one call on the controller can be
 * handed off as a Runnable. When run, the code selects which static method on the controller class
 * gets the controller and message.
 */
package unnamed;

import com.ironsource.sdk.controller.v.s;

public final class ControllerCallRunnable
implements Runnable {
    public final int action;
    public final String message;
    public final s controller;

    public ControllerCallRunnable(s controller, String message, int action) {
        this.action = action;
        this.controller = controller;
        this.message = message;
    }

    /**
     * Codes 0 through 8 each map to a fixed method. Any other code, including negative ones, goes
     * to j.
     */
    public final void run() {
        String message = this.message;
        s controller = this.controller;
        switch (this.action) {
            default: {
                s.j(controller, message);
                return;
            }
            case 8: {
                s.k(controller, message);
                return;
            }
            case 7: {
                s.b(controller, message);
                return;
            }
            case 6: {
                s.d(controller, message);
                return;
            }
            case 5: {
                s.g(controller, message);
                return;
            }
            case 4: {
                s.h(controller, message);
                return;
            }
            case 3: {
                s.f(controller, message);
                return;
            }
            case 2: {
                s.i(controller, message);
                return;
            }
            case 1: {
                s.e(controller, message);
                return;
            }
            // Case 0 has no body and leaves the switch, so the call after it handles code 0.
            case 0: 
        }
        s.a(controller, message);
    }
}
