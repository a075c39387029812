package bus;

/**
 * The same event bus under the name the bookshelf uses.
 */
public class BusUtils extends EventBusHelper {
}
