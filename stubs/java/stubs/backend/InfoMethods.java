package stubs.backend;

import java.util.Map;

/** FAQ, feedback, invite texts, notifications, device tokens, chat. */
final class InfoMethods {
    private InfoMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
    }
}
