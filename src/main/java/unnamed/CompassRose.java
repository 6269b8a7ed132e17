package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The circle round the centre with the images of the four sides of the world on it.
 */
public final class CompassRose {

    private Image north;
    private Image south;
    private Image east;
    private Image west;
    private int radius;

    public CompassRose(Image north, Image south, Image east, Image west, int radius) {
        this.north = north;
        this.south = south;
        this.east = east;
        this.west = west;
        this.radius = radius;
    }

    /**
     * Draws the rose with north at angle degrees clockwise from the screen's up.
     */
    public void draw(Graphics g, long angle) {
        Point c = Geometry.center;
        g.drawArc(c.x - radius, c.y - radius, 2 * radius, 2 * radius, 0, 360);
        drawSide(g, north, angle);
        drawSide(g, east, angle + 90);
        drawSide(g, south, angle + 180);
        drawSide(g, west, angle + 270);
    }

    private void drawSide(Graphics g, Image image, long angle) {
        Point p = Geometry.onCircle(angle, radius);
        g.drawImage(image, p.x, p.y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
