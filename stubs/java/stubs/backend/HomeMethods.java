package stubs.backend;

import java.util.Map;

/** Dashboard, home grid offers, challenge phase. */
final class HomeMethods {
    private HomeMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
    }
}
