// Stand-in for Firebase Performance's component registrar: a(container) makes the Performance
// component from the container it is handed; the component keeps that container.
package com.google.firebase.perf;

public class FirebasePerfRegistrar {
    public final Object container;

    private FirebasePerfRegistrar(Object container) {
        this.container = container;
    }

    public static Object a(Object container) {
        return new FirebasePerfRegistrar(container);
    }
}
