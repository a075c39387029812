package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): the "not interested" callbacks. The
 * placeholder ads have no dislike menu, so none is called.
 */
public interface TTAdDislike {

    interface DislikeInteractionCallback {

        void onSelected(int position, String value);

        void onCancel();

        default void onRefuse() {
        }
    }
}
