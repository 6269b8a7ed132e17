package unnamed;

/**
 * The centre that the compass rose and the needle are drawn around.
 */
public final class Geometry {

    static Point center;

    public static void setCenter(Point point) {
        center = point;
    }

    /**
     * The point at the given radius and angle, in degrees clockwise from the screen's up.
     */
    static Point onCircle(long angle, int radius) {
        double a = Math.toRadians(angle);
        return new Point(center.x + (int) Math.floor(radius * Math.sin(a) + 0.5),
                center.y - (int) Math.floor(radius * Math.cos(a) + 0.5));
    }
}
