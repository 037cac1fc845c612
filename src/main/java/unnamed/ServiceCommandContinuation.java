/*
 * Runs one of two commands against a service looked up by name in a JsBridge, chosen by variant: 0
 * casts it to BaseRequest for "changeActivity", any other value casts it to VisibilityLockable for
 * "lockVisibility". invoke builds a fresh instance through create and runs invokeSuspend with
 * hc3.a; a found service of the right type gets a ServiceCommandAction, carrying the visible flag,
 * handed to MainThreadExecutor, and other outcomes are reported to the registry.
 */
package unnamed;

public final class ServiceCommandContinuation extends b33 implements s01 {

    /**
     * 0 picks the first branch in create, invoke and invokeSuspend; any other value behaves as 1.
     */
    public final int variant;

    public final JsBridge registry;
    public final String serviceName;
    public final boolean visible;

    public Object scope;

    public ServiceCommandContinuation(JsBridge registry, String serviceName, q40 continuation, boolean visible, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.registry = registry;
        this.serviceName = serviceName;
        this.visible = visible;
    }

    @Override
    public final q40 create(Object obj, q40 continuation) {
        // create copies registry, serviceName and visible into a new instance holding obj as
        // scope, so separate invocations do not share scope.
        int i = this.variant;
        JsBridge registry = this.registry;
        String serviceName = this.serviceName;
        boolean visible = this.visible;
        switch (i) {
            case 0:
                ServiceCommandContinuation wrappingContinuation = new ServiceCommandContinuation(registry, serviceName, continuation, visible, 0);
                wrappingContinuation.scope = obj;
                return wrappingContinuation;
            default:
                ServiceCommandContinuation wrappingContinuation2 = new ServiceCommandContinuation(registry, serviceName, continuation, visible, 1);
                wrappingContinuation2.scope = obj;
                return wrappingContinuation2;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        g50 coroutineScope = (g50) obj;
        q40 continuation = (q40) obj2;
        hc3 unit = hc3.a;
        switch (i) {
            case 0:
                return ((ServiceCommandContinuation) create(coroutineScope, continuation)).invokeSuspend(unit);
            default:
                return ((ServiceCommandContinuation) create(coroutineScope, continuation)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int i = this.variant;
        JsBridge registry = this.registry;
        String serviceName = this.serviceName;
        boolean visible = this.visible;
        hc3 unit = hc3.a;
        switch (i) {
            case 0:
                pl.J(result);
                g50 scope = (g50) this.scope;
                Object member = registry.find(serviceName);
                // A name the registry cannot find is reported together with the command name and
                // ends the call early.
                if (member == null) {
                    registry.reportNotFound("changeActivity", serviceName);
                    return unit;
                }
                BaseRequest request = null;
                // Class.cast throws ClassCastException for an object of another type; catching it
                // leaves request null so the mismatch path reports it.
                try {
                    request = BaseRequest.class.cast(member);
                } catch (Throwable unused) {
                }
                if (request == null) {
                    registry.reportTypeMismatch("changeActivity", serviceName, BaseRequest.class.getSimpleName());
                    return unit;
                }
                // The action is handed to MainThreadExecutor.execute, and this branch then returns
                // hc3.a whatever the action later does.
                MainThreadExecutor.execute(new ServiceCommandAction(request, visible, 0));
                return unit;
            default:
                // This branch repeats the same lookup, cast and report steps, but passes 1 to
                // ServiceCommandAction instead of 0.
                pl.J(result);
                g50 scope2 = (g50) this.scope;
                Object member2 = registry.find(serviceName);
                if (member2 == null) {
                    registry.reportNotFound("lockVisibility", serviceName);
                    return unit;
                }
                VisibilityLockable visibility = null;
                try {
                    visibility = VisibilityLockable.class.cast(member2);
                } catch (Throwable unused2) {
                }
                if (visibility == null) {
                    registry.reportTypeMismatch("lockVisibility", serviceName, VisibilityLockable.class.getSimpleName());
                    return unit;
                }
                MainThreadExecutor.execute(new ServiceCommandAction(visibility, visible, 1));
                return unit;
        }
    }
}
