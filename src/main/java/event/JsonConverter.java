package event;

import base.BaseResult;

/**
 * 阅读引导
 */
public class JsonConverter extends BaseResult {
}
