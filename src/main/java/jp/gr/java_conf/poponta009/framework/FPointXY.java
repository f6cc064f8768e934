/*
 * A point with float coordinates: what LPointXY's BaseRotate returns and Cross works with.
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
