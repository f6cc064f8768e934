/*
 * Unit tests for the LPointXY geometry helpers: lengths, areas, bounds, point and polygon
 * containment, self-crossing and closing of strokes, and the result codes of segment crossing.
 * Polygons are lists of integer points, and several helpers close an open list by appending its
 * first point, so tests check list sizes after calls. Expected points are compared as text like
 * (5,5), so a whole result fits in one assertion.
 */
package jp.gr.java_conf.poponta009.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Implements Definition only to use its crossing result codes, such as NO_CROSS, unqualified.
 */
public class GeometryTest implements Definition {

    /**
     * Takes x,y pairs; an odd count fails on the last xy[i + 1].
     */
    private static List<LPointXY> points(int... xy) {
        List<LPointXY> pl = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) {
            pl.add(new LPointXY(xy[i], xy[i + 1]));
        }
        return pl;
    }

    private static String text(List<LPointXY> pl) {
        StringBuilder s = new StringBuilder();
        for (LPointXY p : pl) {
            s.append("(").append(p.x).append(",").append(p.y).append(")");
        }
        return s.toString();
    }

    /** Cross of (x1,y1)-(x2,y2) and (x3,y3)-(x4,y4): the result code and the points p5 and p6. */
    private static String cross(int... c) {
        // (-99,-99) marks an output point Cross left untouched, so the expected text shows how
        // many points each case fills.
        LPointXY p5 = new LPointXY(-99, -99);
        LPointXY p6 = new LPointXY(-99, -99);
        int result = LPointXY.Cross(new LPointXY(c[0], c[1]), new LPointXY(c[2], c[3]),
                new LPointXY(c[4], c[5]), new LPointXY(c[6], c[7]), p5, p6);
        return result + " " + text(Arrays.asList(p5, p6));
    }

    @Test
    public void measuresAnOutline() {
        List<LPointXY> square = points(0, 0, 10, 0, 10, 10, 0, 10);
        // The square is open, four points, so Length adds three edges: 10 + 10 + 10 = 30.
        assertEquals(30, LPointXY.Length(square), 0);
        assertEquals(5, LPointXY.Length(new LPointXY(0, 0), new LPointXY(3, 4)), 0);
        assertEquals("(5,5)", text(Arrays.asList(LPointXY.getRepresentationPoint(square))));
        assertEquals("(0,0)(10,10)", text(Arrays.asList(LPointXY.getUpperLeft(square), LPointXY.getLowerRight(square))));
        // Position 15 along the outline is 10 along the bottom and 5 up the right side, giving
        // (10,5); this call appends the closing point.
        assertEquals("(10,5)", text(Arrays.asList(LPointXY.PolygonPosition(square, 15))));
        assertEquals(5, square.size());                           // closed on the way
        // Closed, the outline is 40 long, so 45 wraps to 5 along the bottom.
        assertEquals("(5,0)", text(Arrays.asList(LPointXY.PolygonPosition(square, 45))));   // past one lap
        // A negative position is expected to give the start point.
        assertEquals("(0,0)", text(Arrays.asList(LPointXY.PolygonPosition(square, -1))));
        assertEquals(100, LPointXY.Area(square), 0);
        assertTrue(LPointXY.isPointInPolygon(new LPointXY(5, 5), square));
        assertFalse(LPointXY.isPointInPolygon(new LPointXY(15, 5), square));
        // The diagonals of the square meet at (5,5) with result 1, and only p5 is filled.
        assertEquals("1 (5,5)(-99,-99)", cross(0, 0, 10, 10, 0, 10, 10, 0));
    }

    @Test
    public void closesAddsAndBounds() {
        List<LPointXY> line = points(0, 0, 10, 0);
        // Closing twice appends the start point once, so the second call on a closed list adds
        // nothing.
        LPointXY.PolygonCloses(line);
        LPointXY.PolygonCloses(line);
        assertEquals("(0,0)(10,0)(0,0)", text(line));
        // Two points enclose no area.
        assertEquals(0, LPointXY.Area(points(0, 0, 10, 0)), 0);
        List<LPointXY> open = points(0, 0, 10, 0, 10, 10);
        // The open right triangle, 10 by 10, has area 10 × 10 / 2 = 50.
        assertEquals(50, LPointXY.Area(open), 0);
        assertEquals(4, open.size());                             // Area closes an open list

        List<LPointXY> path = points(0, 0);
        // (3,3) is about 4.24 from (0,0), under 5, so it is not added; (3,4) is exactly 5 away and
        // is.
        assertFalse(LPointXY.isAdd(new LPointXY(3, 3), path, 5));
        assertTrue(LPointXY.isAdd(new LPointXY(3, 4), path, 5));
        assertEquals(2, path.size());

        assertTrue(LPointXY.inBounds(1, 8, 0, 0, 10, 10));
        assertFalse(LPointXY.inBounds(0, 5, 0, 0, 10, 10));
        assertFalse(LPointXY.inBounds(5, 9, 0, 0, 10, 10));
    }

    @Test
    public void pointsAndPolygonsInsideOrAcross() {
        List<LPointXY> square = points(0, 0, 10, 0, 10, 10, 0, 10);
        List<LPointXY> twice = points(0, 0, 10, 0, 10, 10, 0, 10, 0, 0, 10, 0, 10, 10, 0, 10);
        // (10,5) lies on the right edge and is expected to count as inside.
        assertTrue(LPointXY.isPointInPolygon(new LPointXY(10, 5), square));   // the far edge counts
        // A two-point list has no inside.
        assertFalse(LPointXY.isPointInPolygon(new LPointXY(5, 5), points(0, 0, 10, 10)));
        assertTrue(LPointXY.isPointInPolygon(new LPointXY(5, 5), twice));          // winding number 2
        // A triangle fully inside is contained and crosses nothing; stretched to x = 18 it leaves
        // the square, so it crosses but is not contained.
        assertTrue(LPointXY.isPolygonInPolygon(points(2, 2, 8, 2, 5, 8), square));
        assertFalse(LPointXY.isPolygonInPolygon(points(2, 2, 18, 2, 5, 8), square));
        assertTrue(LPointXY.isPolygonCrossPolygon(points(2, 2, 18, 2, 5, 8), square));
        assertFalse(LPointXY.isPolygonCrossPolygon(points(2, 2, 8, 2, 5, 8), square));
        // A single point has no edge to cross.
        assertFalse(LPointXY.isPolygonCrossPolygon(points(2, 2), square));
    }

    @Test
    public void findsASelfCrossingLoopAndAClosedLoop() {
        List<LPointXY> loop = new ArrayList<>();
        // The last edge, from (10,10) to (5,-5), meets the first edge at y = 0 where x = 10 - 5 ×
        // 10/15 ≈ 6.67, shown as 7; the loop runs from there around the corner and back.
        assertTrue(LPointXY.isPolygon(points(0, 0, 10, 0, 10, 10, 5, -5), loop));
        assertEquals("(7,0)(10,0)(10,10)(7,0)", text(loop));
        // A plain square has no crossing, and the loop list is emptied.
        assertFalse(LPointXY.isPolygon(points(0, 0, 10, 0, 10, 10, 0, 10), loop));
        assertTrue(loop.isEmpty());

        // A stroke ending at (1,2), about 2.24 from its start (0,0).
        List<LPointXY> stroke = points(0, 0, 20, 0, 20, 20, 0, 20, 0, 10, 0, 3, 1, 2);
        List<LPointXY> closed = new ArrayList<>();
        // With 5 as the last argument the gap closes and the start point is appended; with 1 it
        // does not.
        assertTrue(LPointXY.isClosedPolygon(stroke, closed, 2, 5));
        assertEquals("(0,0)(20,0)(20,20)(0,20)(0,10)(0,3)(1,2)(0,0)", text(closed));
        assertFalse(LPointXY.isClosedPolygon(stroke, closed, 2, 1));
        // A single point cannot form a closed polygon.
        assertFalse(LPointXY.isClosedPolygon(points(0, 0), closed, 2, 5));
    }

    @Test
    public void crossGivesEachResultCode() {
        // Parallel segments, then collinear ones that do not touch, give NO_CROSS.
        assertEquals(NO_CROSS + " (-99,-99)(-99,-99)", cross(0, 0, 10, 0, 0, 5, 10, 5));
        assertEquals(NO_CROSS + " (-99,-99)(-99,-99)", cross(0, 0, 10, 0, 20, 0, 30, 0));
        // These lines meet at (10,10), past the second segment's end at (11,9), so the segments do
        // not cross.
        assertEquals(NO_CROSS + " (-99,-99)(-99,-99)", cross(0, 0, 10, 10, 20, 0, 11, 9));
        assertEquals(ONE_CROSS + " (5,0)(-99,-99)", cross(0, 0, 10, 0, 5, -5, 5, 5));
        // Two equal degenerate points give SAME_POINT; two different ones give NO_CROSS.
        assertEquals(SAME_POINT + " (3,3)(-99,-99)", cross(3, 3, 3, 3, 3, 3, 3, 3));
        assertEquals(NO_CROSS + " (-99,-99)(-99,-99)", cross(3, 3, 3, 3, 4, 4, 4, 4));
        // The same segment in reverse direction is SAME_LINE, with both ends returned.
        assertEquals(SAME_LINE + " (0,0)(10,0)", cross(0, 0, 10, 0, 10, 0, 0, 0));
        // Sharing one endpoint and meeting only there, whether at an angle or pointing away along
        // the same line, is JOINT_CROSS1.
        assertEquals(JOINT_CROSS1 + " (0,0)(-99,-99)", cross(0, 0, 10, 0, 0, 0, 0, 10));
        assertEquals(JOINT_CROSS1 + " (0,0)(-99,-99)", cross(0, 0, 10, 0, 0, 0, -5, 0));
        // Sharing an endpoint and overlapping along the line is JOINT_CROSS2; p5 and p6 bound the
        // shared stretch, such as (0,0) to (10,0) when the second segment runs on to 15.
        assertEquals(JOINT_CROSS2 + " (0,0)(5,0)", cross(0, 0, 10, 0, 0, 0, 5, 0));
        assertEquals(JOINT_CROSS2 + " (0,0)(10,0)", cross(0, 0, 10, 0, 0, 0, 15, 0));
        // One segment lying wholly inside the other is JOINT_LINE2, with the inner segment's ends
        // returned; a single point on a segment counts too.
        assertEquals(JOINT_LINE2 + " (2,0)(8,0)", cross(0, 0, 10, 0, 2, 0, 8, 0));
        assertEquals(JOINT_LINE2 + " (0,0)(10,0)", cross(0, 0, 10, 0, -5, 0, 15, 0));
        assertEquals(JOINT_LINE2 + " (3,3)(3,3)", cross(3, 3, 3, 3, 0, 0, 6, 6));
        // Partial overlap with no shared endpoint is JOINT_LINE1; the order of p5 and p6 follows
        // the inputs, so the last case gives (10,0) before (5,0).
        assertEquals(JOINT_LINE1 + " (5,0)(10,0)", cross(0, 0, 10, 0, 5, 0, 15, 0));
        assertEquals(JOINT_LINE1 + " (0,0)(5,0)", cross(0, 0, 10, 0, 5, 0, -5, 0));
        assertEquals(JOINT_LINE1 + " (0,0)(5,0)", cross(0, 0, 10, 0, -5, 0, 5, 0));
        assertEquals(JOINT_LINE1 + " (10,10)(15,10)", cross(10, 10, 20, 10, 5, 10, 15, 10));
        assertEquals(JOINT_LINE1 + " (10,0)(5,0)", cross(0, 0, 10, 0, 15, 0, 5, 0));
    }
}
