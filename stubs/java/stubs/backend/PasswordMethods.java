package stubs.backend;

import java.util.Map;

/** Password recovery and change, device change. */
final class PasswordMethods {
    private PasswordMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
    }
}
