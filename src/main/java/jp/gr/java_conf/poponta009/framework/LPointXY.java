/*
 * Integer pixel point plus static geometry helpers that treat a List<LPointXY> as a polyline or
 * polygon. The helpers cover lengths, the point at a distance along the outline, bounding corners,
 * the vertex mean, area, point-in-polygon tests and segment intersection. Cross is the core
 * routine: it uses Swap, Length, BaseRotate and Round45 with the Definition codes and the
 * ACCIDENTAL tolerance, and isPolygon calls it to find a self-crossing loop. PolygonCloses,
 * PolygonPosition and Area may append a closing point to the caller's list, and isPolygon and
 * isClosedPolygon write their results into a caller-supplied output list.
 */
package jp.gr.java_conf.poponta009.framework;

import java.util.List;

// ピクセル座標系での座標および幾何学演算

public class LPointXY implements Definition {
    /**
     * Public and mutable; the helpers copy list entries before reading them, so stored points are
     * only changed by Swap or by being output arguments.
     */
    public int x, y;

    // 構造体
    public LPointXY() {
        x = 0;
        y = 0;
    }

    // 構造体
    // 好きに数値を代入し定義する。
    public LPointXY(int x, int y) {
        this.x = x;
        this.y = y;
    }

    // 構造体(コピーコンストラクタ)
    public LPointXY(LPointXY p) {
        this.x = p.x;
        this.y = p.y;
    }

    // int型にキャストする際に四捨五入
    public static int Round45(float t) {
        // Rounds half up, i.e. floor(t + 0.5). The negative branch needs Math.floor because an int
        // cast truncates toward zero: -2.6 gives floor(-2.1) = -3 rather than -2. Likewise -2.5
        // gives -2 and 2.5 gives 3.
        return (int) (t < 0.0 ? Math.floor(t + 0.5) : t + 0.5);
    }

    // 直線の長さ
    public static float Length(LPointXY p1, LPointXY p2) {
        // Axis-aligned pairs skip the square root. Otherwise the squared differences are summed in
        // int arithmetic before Math.sqrt, so (0,0)-(3,4) gives 5.
        return p1.x == p2.x && p1.y == p2.y ? 0.0f :
                p1.x == p2.x ? Math.abs((float) p1.y - (float) p2.y) :
                        p1.y == p2.y ? Math.abs((float) p1.x - (float) p2.x) :
                                (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    // 多角形の長さ
    public static float Length(List<LPointXY> pl) {
        float length = 0;
        int len = pl.size();
        // Sums the lengths of consecutive segments of an open polyline. The closing edge counts
        // only if the last point repeats the first, and fewer than two points give 0.
        if (len >= 2) {
            for (int i = 0; i < len - 1; i++) {
                length += Length(new LPointXY(pl.get(i)), new LPointXY(pl.get(i + 1)));
            }
        }
        return length;
    }

    // 多角形の途中座標
    public static LPointXY PolygonPosition(List<LPointXY> pl, float length) {
        // A negative distance yields the origin rather than an error.
        if (length < 0) {
            return new LPointXY();
        }
        // Appends the first point to pl when the list is not already closed, so the caller's list
        // grows and the walk below includes the closing edge.
        PolygonCloses(pl);
        int len = pl.size();
        if (len < 1) {
            return new LPointXY();
        }

        float fl = Length(pl);
        // A zero-length outline (one point, or all points equal) returns a copy of the first
        // point, which also avoids the modulo by zero below.
        if (fl < 1e-7) {
            return new LPointXY(pl.get(0));
        }

        // Distances past one lap wrap around: for a 10x10 square with perimeter 40, a length of 45
        // becomes 5.
        length = length % fl;
        fl = 0;
        for (int i = 0; i < len - 1; i++) {
            LPointXY p1 = new LPointXY(pl.get(i));
            LPointXY p2 = new LPointXY(pl.get(i + 1));
            float l = Length(p1, p2);
            fl += l;
            // Stops at the first segment whose cumulative end reaches the target; difference is
            // how far that end overshoots it.
            if (fl >= length) {
                float difference = fl - length;
                // A zero-length segment returns its start point instead of dividing by zero.
                if (l < 1e-7) {
                    return new LPointXY(pl.get(i));
                }
                // Steps back from p2 by the overshoot fraction. In the square example the first
                // segment (0,0)-(10,0) gives fl=10, difference=5 and comparatively=0.5, so dx=5
                // and the result is (5,0).
                float comparatively = difference / l;
                int dx = Round45((p2.x - p1.x) * comparatively);
                int dy = Round45((p2.y - p1.y) * comparatively);
                return new LPointXY(p2.x - dx, p2.y - dy);
            }
        }
        return new LPointXY();
    }

    //多角形の終点が始点と異なる場合に始点を追加して閉じる
    public static void PolygonCloses(List<LPointXY> pl) {
        int len = pl.size();
        // Lists of zero or one point are left as they are; calling this again on a closed list
        // adds nothing.
        if (len < 2) {
            return;
        }
        LPointXY p1 = new LPointXY(pl.get(0));
        LPointXY p2 = new LPointXY(pl.get(len - 1));
        if (p1.x != p2.x || p1.y != p2.y) {
            pl.add(new LPointXY(p1));
        }
    }

    // 最後の点から指定距離以上離れている場合のみ点を追加
    public static boolean isAdd(LPointXY p1, List<LPointXY> pl, float length) {
        // Appends a copy of p1 when the list is empty or p1 is at least length away from the last
        // point, and reports whether it was added. For example, last (0,0), p1 (3,4) and length 5
        // adds the point.
        int len = pl.size();
        if (len < 1) {
            pl.add(new LPointXY(p1));
        } else {
            LPointXY last = new LPointXY(pl.get(len - 1));
            float fl = Length(p1, last);
            if (fl >= length) {
                pl.add(new LPointXY(p1));
            } else {
                return false;
            }
        }
        return true;
    }

    // 指定矩形範囲内の場合にtrueを返す
    public static boolean inBounds(int x, int y, int StartingPointX, int StartingPointY, int width, int height) {
        // Both bounds are strict and the far edge is reduced by one. With StartingPointX 0 and
        // width 10, only x from 1 to 8 passes, so the border pixels are excluded.
        return x > StartingPointX && x < StartingPointX + width - 1 &&
                y > StartingPointY && y < StartingPointY + height - 1;
    }

    /**
     * Exchanges coordinates in place, so both argument objects change; Cross calls it only on its
     * own copies.
     */
    public static void Swap(LPointXY p1, LPointXY p2) {
        LPointXY T = new LPointXY(p1);
        p1.x = p2.x;
        p1.y = p2.y;
        p2.x = T.x;
        p2.y = T.y;
    }

    // 多角形の右下の座標を返す
    public static LPointXY getLowerRight(List<LPointXY> pl) {
        // The running maximum starts at (0,0), not at the first point, so the result is never
        // below zero and an empty or all-negative list gives (0,0). x and y are maximised
        // independently, so the result need not be a vertex.
        LPointXY p = new LPointXY();
        int len = pl.size();
        for (int i = 0; i < len; i++) {
            LPointXY q = new LPointXY(pl.get(i));
            p.x = p.x < q.x ? q.x : p.x;
            p.y = p.y < q.y ? q.y : p.y;
        }
        return p;
    }

    // 多角形の左上の座標を返す
    public static LPointXY getUpperLeft(List<LPointXY> pl) {
        int len = pl.size();
        if (len >= 1) {
            // Seeded from the first point, so negative coordinates are kept; an empty list gives
            // (0,0).
            LPointXY p = new LPointXY(pl.get(0));
            for (int i = 1; i < len; i++) {
                LPointXY q = new LPointXY(pl.get(i));
                p.x = p.x > q.x ? q.x : p.x;
                p.y = p.y > q.y ? q.y : p.y;
            }
            return new LPointXY(p);
        }
        return new LPointXY();
    }

    // 多角形の代表座標を求める
    public static LPointXY getRepresentationPoint(List<LPointXY> pl) {
        LPointXY p;
        int len = pl.size();
        if (len >= 1) {
            // Integer mean of all vertices, truncated toward zero: (0,0),(3,0),(0,3) gives (1,1).
            // A closed list counts its repeated first point twice.
            p = new LPointXY(pl.get(0));
            for (int i = 1; i < len; i++) {
                LPointXY q = new LPointXY(pl.get(i));
                p.x += q.x;
                p.y += q.y;
            }
            p.x /= len;
            p.y /= len;
            return p;
        }
        p = new LPointXY();
        return p;
    }

    // 基準座標の回転
    public static FPointXY BaseRotate(LPointXY p1, float sint, float cost) {
        // Rotates p1 by minus the angle whose sine and cosine are given, so a segment's direction
        // maps onto the +x axis. With sint=1 and cost=0, the point (0,5) becomes (5,0).
        return new FPointXY(p1.x * cost + p1.y * sint, p1.x * -sint + p1.y * cost);
    }

    // 多角形内部の点の判定
    public static boolean isPointInPolygon(LPointXY t, List<LPointXY> pl) {
        // Signed crossing count (a winding number) around t. Each edge that crosses the horizontal
        // line through t at or right of t adds +1 or -1 by its direction, and a nonzero total
        // means inside, so overlapping loops also count as inside.
        int iCountCrossing = 0;
        boolean bFlag0x, bFlag0y, bFlag1x, bFlag1y;
        int len = pl.size();
        // Fewer than three vertices enclose nothing and give false.
        if (len < 3) {
            return false;
        }

        LPointXY p0, p1;

        p0 = new LPointXY(pl.get(0));
        // A flag is true when the vertex coordinate is greater than or equal to the matching
        // coordinate of t.
        bFlag0x = t.x > p0.x ? false : true;
        bFlag0y = t.y > p0.y ? false : true;

        // Runs to len inclusive with i % len, so the edge from the last vertex back to the first
        // is always tested. A list that is already closed just adds a zero-length edge that
        // changes nothing.
        for (int i = 1; i < len + 1; i++) {
            // サイクル用の点
            p1 = new LPointXY(pl.get(i % len));

            bFlag1x = t.x > p1.x ? false : true;
            bFlag1y = t.y > p1.y ? false : true;

            // Only edges whose ends lie on different sides of t.y count. The divisor in the test
            // below is never zero here, because differing flags imply p0.y != p1.y.
            if (bFlag0y != bFlag1y) {
                // Both ends at or right of t put the crossing right of t, so it counts; both ends
                // left of t never count.
                if (bFlag0x == bFlag1x) {
                    if (bFlag0x) {
                        iCountCrossing += bFlag0y ? -1 : 1;
                    }
                } else if (t.x <= p0.x + (p1.x - p0.x) * (t.y - p0.y) / (p1.y - p0.y)) {
                    // Reached when the ends straddle t.x. The crossing x was computed with int
                    // division, which truncates toward zero.
                    iCountCrossing += bFlag0y ? -1 : 1;
                }
            }

            p0.x = p1.x;
            p0.y = p1.y;
            bFlag0x = bFlag1x;
            bFlag0y = bFlag1y;
        }

        // For the square (0,0),(10,0),(10,10),(0,10) and t=(5,5), only edge (10,0)-(10,10) counts
        // (+1), so the result is true.
        return iCountCrossing != 0;
    }

    // 多角形内包したかどうかの判定
    public static boolean isPolygonInPolygon(List<LPointXY> tpl, List<LPointXY> pl) {
        // Only the vertices of tpl are tested, not its edges, so an empty tpl returns true.
        int len = tpl.size();
        for (int i = 0; i < len; i++) {
            if (!isPointInPolygon(tpl.get(i), pl)) {
                return false;
            }
        }
        return true;
    }

    // 多角形の線が重なり合ったかどうかの判定
    public static boolean isPolygonCrossPolygon(List<LPointXY> tpl, List<LPointXY> pl) {
        int len = tpl.size();
        if (len < 2) {
            return false;
        }

        // Returns true as soon as a vertex's inside state differs from the first vertex's, i.e.
        // tpl has vertices on both sides of pl's outline. Fewer than two vertices, or all vertices
        // on one side, give false.
        boolean f = isPointInPolygon(tpl.get(0), pl);
        for (int i = 1; i < len; i++) {
            boolean ff = isPointInPolygon(tpl.get(i), pl);
            if (f != ff) {
                return true;
            }
        }

        return false;
    }

    // 多角形の自己交点の判定
    public static boolean isPolygon(List<LPointXY> pl, List<LPointXY> tgpl) {
        // Cleared first, so tgpl is empty whenever false is returned.
        tgpl.clear();
        int len = pl.size();
        // Needs at least three segments, because only segments two or more apart are compared.
        if (len < 4) {
            return false;
        }

        LPointXY cross1 = new LPointXY();
        LPointXY cross2 = new LPointXY();

        // Segment i is paired with each later non-adjacent segment j, since adjacent segments
        // always share a vertex; the first hit wins.
        for (int i = 0; i < len - 3; i++) {
            for (int j = i + 2; j < len - 1; j++) {
                //判定を行う
                int f = Cross(pl.get(i), pl.get(i + 1), pl.get(j), pl.get(j + 1), cross1, cross2);
                // With ONE_CROSS, JOINT_CROSS1 or JOINT_LINE1, the crossing, joint or overlap start
                // in cross1 is used, and cross2 is ignored.
                if (f == ONE_CROSS || f == JOINT_CROSS1 || f == JOINT_LINE1) {
                    // Builds the loop cut off by the crossing: the crossing point, vertices
                    // i+1..j, then the crossing point again. For (0,0),(10,0),(10,10),(5,-5),
                    // segments 0 and 2 cross at (7,0), giving (7,0),(10,0),(10,10),(7,0).
                    tgpl.add(new LPointXY(cross1));
                    for (int k = i + 1; k < j + 1; k++) {
                        tgpl.add(new LPointXY(pl.get(k)));
                    }
                    tgpl.add(new LPointXY(cross1));
                    return true;
                }
            }
        }
        return false;
    }

    // ((終点に近づいた点を取得) (閉じているかどうかの判定) (接触の合間の点がある場合の処理))か (そもそもの終点判定)
    public static  boolean isClosedPolygon(List<LPointXY> pl, List<LPointXY>tgpl, int search, float length) {
        int len = pl.size();
        if (len < 2) {
            return false;
        }
        // ((終点に近づいた点を取得) か (そもそもの終点判定))
        if (len >= search - 2) {
            // 終点は配列最大値の点
            LPointXY el = new LPointXY(pl.get(len - 1));
            // (閉じているかの判定) (接触の合間の点がある場合の処理)
            for (int i = 0; i < len - search - 2; i++) {
                // The last search + 2 points are never compared, so the end point is not matched
                // with its own neighbours. With len 20 and search 5, only indices 0 to 12 are
                // checked against the end.
                LPointXY tg = new LPointXY(pl.get(i));
                float dis = LPointXY.Length(tg, el);
                // On the first point closer than length, tgpl is replaced by points i to the end
                // plus point i again, which closes the loop. tgpl is left untouched when false is
                // returned.
                if (dis < length) {
                    tgpl.clear();
                    for (int j = i; j < len; j++) {
                        tgpl.add(new LPointXY(pl.get(j)));
                    }
                    tgpl.add(new LPointXY(pl.get(i)));
                    return true;
                }
            }
        }
        return false;
    }

    // 多角形の面積
    public static float Area(List<LPointXY> pl) {
        float area = 0;
        LPointXY p1, p2;

        int len = pl.size();
        // Fewer than three points give 0 and leave pl unchanged.
        if (len < 3) {
            return area;
        }

        p1 = new LPointXY(pl.get(0));
        p2 = new LPointXY(pl.get(len - 1));

        // When the list is open, the first point is appended to the caller's list, so pl grows by
        // one.
        if (p1.x != p2.x || p1.y != p2.y) {
            pl.add(new LPointXY(pl.get(0)));
            len++;
        }
        for (int i = 0; i < len - 1; i++) {
            p1 = new LPointXY(pl.get(i));
            p2 = new LPointXY(pl.get(i + 1));
            // Shoelace term: the int product is divided as a float, and the absolute value below
            // makes the result independent of winding direction. A 10x10 square gives terms 0, 0,
            // 100 and 0, so an area of 100.
            area += (p1.x - p2.x) * (p1.y + p2.y) / 2.0f;
        }
        area = Math.abs(area);
        return area;
    }

    // 線分と線分との交点情報(交点1つ,交点無し,線と点があったり無限に交点を持つ線分は発着点のどちらか)
    public static int Cross(LPointXY wp1, LPointXY wp2, LPointXY wp3, LPointXY wp4, LPointXY p5, LPointXY p6) {
        // 処理内容に値代入の関係上、参照を回避する
        LPointXY p1 = new LPointXY(wp1);
        // p5 and p6 are outputs. p5 receives the crossing, joint or first overlap end, and p6 the
        // second overlap end; either may be left untouched depending on the result code. p1..p4
        // are copies, so the Swap calls below never reorder the caller's points.
        LPointXY p2 = new LPointXY(wp2);
        LPointXY p3 = new LPointXY(wp3);
        LPointXY p4 = new LPointXY(wp4);
        //交点情報(交点1つ,交点無し,線と点があったり無限に交点を持つ線分は発着点のどちらかを返す)
        int result;

        //1線分発着同一
        if (p1.x == p2.x && p1.y == p2.y) {
            //2線分発着同一
            if (p3.x == p4.x && p3.y == p4.y) {
                //発着同一
                if (p1.x == p3.x && p1.y == p3.y) {
                    p5.x = p1.x;
                    p5.y = p1.y;
                    result = SAME_POINT;
                    return result;
                }
                // Two distinct single points never cross.
                result = NO_CROSS;
                return result;
            }
            //1線分を2線分に合わせる
            Swap(p1, p3);
            // Together with the previous Swap, this exchanges the segments so the degenerate one
            // comes second; the rotation below divides by the first segment's length, which must
            // be nonzero. For example, point (3,3) against (0,0)-(6,6) ends with
            // rep1=rep2≈(4.24,0), is taken as parallel and inside, and gives JOINT_LINE2 with
            // p5=p6=(3,3).
            Swap(p2, p4);
        }

        // 重複線
        if ((p1.x == p3.x && p1.y == p3.y && p2.x == p4.x && p2.y == p4.y) ||
                (p1.x == p4.x && p1.y == p4.y && p2.x == p3.x && p2.y == p3.y)) {
            // The same segment in either direction; both endpoints are reported.
            p5.x = p1.x;
            p5.y = p1.y;
            p6.x = p2.x;
            p6.y = p2.y;
            result = SAME_LINE;
            return result;
        }

        //no1 線分点判定
        if (p1.x == p3.x && p1.y == p3.y) {
            // When the segments share an endpoint, swaps within each segment make that point both
            // p1 and p3, so after translation p3 sits at the origin. The result is provisionally
            // JOINT_CROSS1 and may change below.
            p5.x = p1.x;
            p5.y = p1.y;
            result = JOINT_CROSS1;
        } else if (p1.x == p4.x && p1.y == p4.y) {
            Swap(p3, p4);
            p5.x = p1.x;
            p5.y = p1.y;
            result = JOINT_CROSS1;
        } else if (p2.x == p3.x && p2.y == p3.y) {
            Swap(p1, p2);
            p5.x = p1.x;
            p5.y = p1.y;
            result = JOINT_CROSS1;
        } else if (p2.x == p4.x && p2.y == p4.y) {
            Swap(p1, p2);
            Swap(p3, p4);
            p5.x = p1.x;
            p5.y = p1.y;
            result = JOINT_CROSS1;
        } else {
            result = NO_CROSS;
        }

        //座標基準を求めた点に合わせる
        p3.x = p3.x - p1.x;
        p3.y = p3.y - p1.y;
        p4.x = p4.x - p1.x;
        p4.y = p4.y - p1.y;

        //傾きのsintとcost
        float leng = Length(p1, p2);
        // sint and cost give the direction of p1->p2; leng is nonzero because a degenerate first
        // segment was either returned or swapped away above.
        LPointXY Rect = new LPointXY(p2.x - p1.x, p2.y - p1.y);
        float sint = Rect.y / leng;
        float cost = Rect.x / leng;

        //p3とp4を線分の向きに合わせて座標回転する
        FPointXY rep1 = BaseRotate(p3, sint, cost);
        FPointXY rep2 = BaseRotate(p4, sint, cost);

        // 交点無し線外判定
        if ((rep1.x < -ACCIDENTAL && rep2.x < -ACCIDENTAL) ||
                (rep1.x > leng + ACCIDENTAL && rep2.x > leng + ACCIDENTAL) ||
                (rep1.y > ACCIDENTAL && rep2.y > ACCIDENTAL) ||
                (rep1.y < -ACCIDENTAL && rep2.y < -ACCIDENTAL)) {
            result = NO_CROSS;
            return result;
        }

        // 平行判定
        FPointXY rrect = new FPointXY(rep2.x - rep1.x, rep2.y - rep1.y);
        // Parallel within tolerance; this also covers a degenerate second segment, where rrect is
        // zero.
        if (rrect.y > -ACCIDENTAL && rrect.y < ACCIDENTAL) {
            // 線分点以外の平行線を確認
            if (result == JOINT_CROSS1) {
                // With a shared endpoint, rep2.x beyond ACCIDENTAL means the second segment runs
                // along the first from the joint. The overlap ends at the nearer far end: p6
                // becomes p4 restored to original coordinates when rep2.x is below
                // leng + ACCIDENTAL, otherwise p2. If the second segment points back past the
                // joint, only the joint is reported.
                if (rep2.x > ACCIDENTAL) {
                    p6.x = ACCIDENTAL + leng > rep2.x ? p4.x + p1.x : p2.x;
                    p6.y = ACCIDENTAL + leng > rep2.x ? p4.y + p1.y : p2.y;
                    result = JOINT_CROSS2;
                } else {
                    result = JOINT_CROSS1;
                }
            } else {
                // 交点無し(両点線外の場合交点無しなのでここにいる時点で線分と交点座標は無限個)
                if (rep1.x > -ACCIDENTAL && rep1.x < leng + ACCIDENTAL) {
                    // Both ends inside means the whole second segment overlaps: JOINT_LINE2, with
                    // its ends restored by adding p1.
                    if (rep2.x > -ACCIDENTAL && rep2.x < leng + ACCIDENTAL) {
                        // 無限交点 xy全ての点が重なる
                        p5.x = p3.x + p1.x;
                        p5.y = p3.y + p1.y;
                        p6.x = p4.x + p1.x;
                        p6.y = p4.y + p1.y;
                        result = JOINT_LINE2;
                    } else {
                        // 非線内
                        if (rep2.x < -ACCIDENTAL) {
                            p5.x = p1.x;
                            p5.y = p1.y;
                            p6.x = p3.x + p1.x;
                            p6.y = p3.y + p1.y;
                            result = JOINT_LINE1;
                        } else {
                            p5.x = p3.x + p1.x;
                            p5.y = p3.y + p1.y;
                            p6.x = p2.x;
                            p6.y = p2.y;
                            result = JOINT_LINE1;
                        }
                    }
                } else if (rep2.x > -ACCIDENTAL && rep2.x < leng + ACCIDENTAL) {
                    // 非線内
                    if (rep1.x < -ACCIDENTAL) {
                        p5.x = p1.x;
                        p5.y = p1.y;
                        p6.x = p4.x + p1.x;
                        p6.y = p4.y + p1.y;
                        result = JOINT_LINE1;
                    } else {
                        p5.x = p2.x;
                        p5.y = p2.y;
                        p6.x = p4.x + p1.x;
                        p6.y = p4.y + p1.y;
                        result = JOINT_LINE1;
                    }
                } else {
                    // rep2,rep1.xが線分全体を超えている
                    if ((rep1.x < -ACCIDENTAL && rep2.x > leng + ACCIDENTAL) ||
                            (rep2.x < -ACCIDENTAL && rep1.x > leng + ACCIDENTAL)) {
                        // 無限交点 xy全ての点が重なる
                        p5.x = p1.x;
                        p5.y = p1.y;
                        p6.x = p2.x;
                        p6.y = p2.y;
                        result = JOINT_LINE2;
                    } else {
                        result = NO_CROSS;
                    }
                }
            }
        } else {
            // 線分点取得を確認
            if (result == JOINT_CROSS1) {
                // Not parallel but sharing an endpoint: the joint already in p5 is the only
                // contact.
                result = JOINT_CROSS1;
            } else {
                // 縦交点取得
                float xx = rep1.x + rrect.x * -rep1.y / rrect.y;

                if ((Round45(xx) < -ACCIDENTAL) || (Round45(xx) > leng + ACCIDENTAL)) {
                    // 線分外の交点
                    result = NO_CROSS;
                    return result;
                }
                // 元の座標系に戻す
                p5.x = Round45(xx * cost) + p1.x;
                p5.y = Round45(xx * sint) + p1.y;
                result = ONE_CROSS;
            }
        }
        return result;
    }
}
