package stubs.backend;

import java.util.Map;

/** Earn More, shopping, offer status and shop reports. */
final class ShopMethods {
    private ShopMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
    }
}
