package event;

import base.BaseResult;

/**
 * 刷新页面
 */
public class RefreshEvent extends BaseResult {
}
