package stubs.backend;

import java.util.Map;

/** Transaction history and reports. */
final class ReportMethods {
    private ReportMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
    }
}
