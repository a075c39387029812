package danmaku;

/**
 * Handed to ReadRecyclerViewAdapter, which keeps it but asks nothing of it.
 */
public class DanmakuScrollHelper {
}
