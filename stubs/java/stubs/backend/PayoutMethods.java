package stubs.backend;

import java.util.Map;

/** Transaction-password gate, payouts, recharge, wallet transfer. */
final class PayoutMethods {
    private PayoutMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
    }
}
