/*
 * Shared constants: the result codes LPointXY.Cross returns for each kind of segment contact, and
 * the tolerance it uses in comparisons.
 */
package jp.gr.java_conf.poponta009.framework;

public interface Definition {
    //多角形が1点で重なっている場合に、その点の情報を取得するオペレーターの戻り値となる。
    public static final int ONE_CROSS = 1;
    //多角形の線分が独立している場合に、各線分の情報を取得するオペレーターの戻り値となる。
    public static final int NO_CROSS = 0;
    //2つの点が重なっている場合に、その点の情報を取得するオペレーターの戻り値となる。
    public static final int SAME_POINT = 2;
    //2つの点が直線を完全に重なる場合に、共通の点の情報を取得するオペレーターの戻り値となる。
    public static final int SAME_LINE = 3;
    //2つの点が直線を発点を持つ場合に、発点と発点していない直線の情報を取得するオペレーターの戻り値となる。
    public static final int JOINT_CROSS1 = 4;
    public static final int JOINT_CROSS2 = 5;
    //2つの点が直線を発点を持つ場合に、発点と発点で重なっている直線の情報を取得するオペレーターの戻り値となる。
    public static final int JOINT_LINE1 = 6;
    public static final int JOINT_LINE2 = 7;
    //便宜的な差を許容する上での整数認識における小数
    public static final float ACCIDENTAL = 0.5f;
}
