package stubs.backend;

import java.util.Map;

/** Countries, sign-up and its checks. */
final class AccountMethods {
    private AccountMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
    }
}
