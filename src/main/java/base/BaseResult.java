package base;

/**
 * 结果与事件的共同父类
 */
public class BaseResult {
}
