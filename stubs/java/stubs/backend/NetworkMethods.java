package stubs.backend;

import java.util.Map;

/** Sponsor tree, uplines, rankings, country figures. */
final class NetworkMethods {
    private NetworkMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
    }
}
