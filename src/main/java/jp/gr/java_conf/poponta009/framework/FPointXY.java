/*
 * A point with float coordinates, as LPointXY's BaseRotate and Cross return it.
 */
package jp.gr.java_conf.poponta009.framework;

public class FPointXY {
    public float x;
    public float y;

    public FPointXY(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
