package bus;

/**
 * The same event bus under the name some screens use.
 */
public class AppEventBus extends EventBusHelper {
}
