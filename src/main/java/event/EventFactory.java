package event;

import app.result.NameResult3;

/**
 * Builds the name result that image adapters post, e.g. after an OutOfMemoryError.
 */
public class EventFactory {

    public static NameResult3 pullSuccess(String name) {
        return NameResult3.pullSuccess(name);
    }
}
