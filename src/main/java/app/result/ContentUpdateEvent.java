package app.result;

import base.BaseResult;

/**
 * 内容更新
 */
public class ContentUpdateEvent extends BaseResult {
}
