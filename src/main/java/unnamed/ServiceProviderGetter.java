/*
 * Function that, on each call, returns one ServiceProvider factory result for the stored module,
 * chosen by the index fixed at construction.
 */
package unnamed;

import com.unity3d.services.core.di.ServiceProvider;
import com.unity3d.services.core.di.UnityAdsModule;

public final class ServiceProviderGetter implements Function0 {
    public final int index;
    public final UnityAdsModule module;

    public ServiceProviderGetter(UnityAdsModule unityAdsModule, int i) {
        this.index = i;
        this.module = unityAdsModule;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        UnityAdsModule unityAdsModule = this.module;
        // Indexes 0 to 6 each select one factory; any other value, negative ones included, falls
        // to the default. Nothing is cached here, so every invoke calls the factory again.
        switch (i) {
            case 0:
                return ServiceProvider.v2(unityAdsModule);
            case 1:
                return ServiceProvider.v0(unityAdsModule);
            case 2:
                return ServiceProvider.c2(unityAdsModule);
            case 3:
                return ServiceProvider.a0(unityAdsModule);
            case 4:
                return ServiceProvider.o2(unityAdsModule);
            case 5:
                return ServiceProvider.a1(unityAdsModule);
            case 6:
                return ServiceProvider.O1(unityAdsModule);
            default:
                return ServiceProvider.K1(unityAdsModule);
        }
    }
}
