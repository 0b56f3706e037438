package stubs.backend;

import java.util.Map;

/** Profile, KYC, account deletion, member activation. */
final class ProfileMethods {
    private ProfileMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
    }
}
