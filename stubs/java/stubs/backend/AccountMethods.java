package stubs.backend;

import java.util.Map;

/** Sign-up, login-password and device methods. */
final class AccountMethods {
    private AccountMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
    }
}
