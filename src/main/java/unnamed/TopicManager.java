package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The push topics this device is subscribed to (the push service's topic subscription).
 */
public class TopicManager {
    private static TopicManager instance;
    private final Set<String> topics = new LinkedHashSet<String>();

    public static synchronized TopicManager getInstance() {
        if (instance == null) {
            instance = new TopicManager();
        }
        return instance;
    }

    public synchronized void subscribe(String topic) {
        topics.add(topic);
    }
}
