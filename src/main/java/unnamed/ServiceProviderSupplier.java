package unnamed;

import com.unity3d.services.core.di.ServiceProvider;
import com.unity3d.services.core.di.ServicesRegistry;

/**
 * Invokable that calls one of 30 static ServiceProvider methods with the stored registry and
 * returns its result. The method is chosen by the index fixed at construction. Indexes 0 to 28
 * each select their own method, and every other value selects W1. Nothing is cached, so each
 * invoke repeats the call.
 */
public final class ServiceProviderSupplier implements Invokable {
    public final int index;

    public final ServicesRegistry registry;

    /**
     * The index is not range-checked here; it is only interpreted when invoke runs.
     */
    public ServiceProviderSupplier(ServicesRegistry servicesRegistry, int i) {
        this.index = i;
        this.registry = servicesRegistry;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        ServicesRegistry registry = this.registry;
        // The index-to-method mapping is fixed, so reordering these cases changes which object
        // existing index values produce.
        switch (index) {
            case 0:
                return ServiceProvider.V0(registry);

            case 1:
                return ServiceProvider.i3(registry);

            case 2:
                return ServiceProvider.Z1(registry);

            case 3:
                return ServiceProvider.q2(registry);

            case 4:
                return ServiceProvider.J(registry);

            case 5:
                return ServiceProvider.t0(registry);

            case 6:
                return ServiceProvider.e1(registry);

            case 7:
                return ServiceProvider.s(registry);

            case 8:
                return ServiceProvider.w(registry);

            case 9:
                return ServiceProvider.d2(registry);

            case 10:
                return ServiceProvider.X0(registry);

            case 11:
                return ServiceProvider.I0(registry);

            case 12:
                return ServiceProvider.j(registry);

            case 13:
                return ServiceProvider.f3(registry);

            case 14:
                return ServiceProvider.d3(registry);

            case 15:
                return ServiceProvider.u3(registry);

            case 16:
                return ServiceProvider.x2(registry);

            case 17:
                return ServiceProvider.y0(registry);

            case 18:
                return ServiceProvider.j1(registry);

            case 19:
                return ServiceProvider.e0(registry);

            case 20:
                return ServiceProvider.E1(registry);

            case 21:
                return ServiceProvider.b3(registry);

            case 22:
                return ServiceProvider.J2(registry);

            case 23:
                return ServiceProvider.t3(registry);

            case 24:
                return ServiceProvider.a3(registry);

            case 25:
                return ServiceProvider.c0(registry);

            case 26:
                return ServiceProvider.b0(registry);

            case 27:
                return ServiceProvider.H0(registry);

            case 28:
                return ServiceProvider.H2(registry);

            // Any index outside 0 to 28, negative or larger, lands here and yields W1's result
            // rather than an error.
            default:
                return ServiceProvider.W1(registry);
        }
    }
}
