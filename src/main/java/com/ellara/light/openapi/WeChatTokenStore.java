package com.ellara.light.openapi;

/**
 * The Weibo token under the name CartoonLoginDialogActivity reads it by (message 49, Weibo
 * sign-in); WeiboTokenReader keeps it.
 */
public class WeChatTokenStore extends WeiboTokenReader {
}
