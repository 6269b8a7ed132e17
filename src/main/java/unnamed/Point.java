package unnamed;

/**
 * A point on the screen, in pixels.
 */
public final class Point {

    final int x;
    final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
