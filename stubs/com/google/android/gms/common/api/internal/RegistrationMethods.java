// Stand-in for Play services com.google.android.gms.common.api.internal.RegistrationMethods: a
// listener registration for GoogleApi.doRegisterEventListener: the listener's holder, the call that
// registers it, the call that unregisters it, and a method key. The calls are plain Runnables here.
package com.google.android.gms.common.api.internal;

public final class RegistrationMethods {

    public final ListenerHolder<?> holder;
    public final Runnable register;
    public final Runnable unregister;
    public final int methodKey;

    private RegistrationMethods(ListenerHolder<?> holder, Runnable register, Runnable unregister, int methodKey) {
        this.holder = holder;
        this.register = register;
        this.unregister = unregister;
        this.methodKey = methodKey;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ListenerHolder<?> holder;
        private Runnable register;
        private Runnable unregister;
        private int methodKey;

        private Builder() {
        }

        public Builder withHolder(ListenerHolder<?> holder) {
            this.holder = holder;
            return this;
        }

        public Builder register(Runnable register) {
            this.register = register;
            return this;
        }

        public Builder unregister(Runnable unregister) {
            this.unregister = unregister;
            return this;
        }

        public Builder setMethodKey(int methodKey) {
            this.methodKey = methodKey;
            return this;
        }

        public RegistrationMethods build() {
            return new RegistrationMethods(holder, register, unregister, methodKey);
        }
    }
}
