/*
 * Animator evaluator that moves a Point along a quadratic Bezier curve from the animation's start
 * value to its end value, bent toward the control point given to the constructor.
 */
package app.input;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class BezierPointEvaluator implements TypeEvaluator<Point> {
  private Point controllPoint1;

  public BezierPointEvaluator(Point controllPoint1) {
    this.controllPoint1 = controllPoint1;
  }

  /**
   * 计算动画中的点在贝尔曲线中的坐标.
   *
   * @param fraction   当前动画的进度,从0到1
   * @param startValue 开始点
   * @param endValue   结束点
   * @return 当前点的坐标值
   */
  @Override
  public Point evaluate(float fraction, Point startValue,
          Point endValue) {
    // Uses (1-t)²·start + 2(1-t)t·control + t²·end with t = fraction. At t = 0.5 with start x 0,
    // control x 100 and end x 0, x = 0 + 0.5·100 + 0 = 50. Both coordinates are truncated to int.
    float timeLeft = 1.0f - fraction;
    Point point = new Point();//结果
    point.x = (int) (timeLeft * timeLeft * startValue.x
            + 2 * timeLeft * fraction * controllPoint1.x
            + fraction * fraction * endValue.x);
    point.y = (int) (timeLeft * timeLeft * startValue.y
            + 2 * timeLeft * fraction * controllPoint1.y
            + fraction * fraction * endValue.y);
    return point;
  }
}
