package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A line from the centre to the rose's circle with an image at its tip.
 */
public final class Needle {

    private int radius;

    public Needle(int radius) {
        this.radius = radius;
    }

    /**
     * Draws the needle at angle degrees clockwise from the screen's up.
     */
    public void draw(Graphics g, long angle, Image image) {
        Point tip = Geometry.onCircle(angle, radius);
        g.drawLine(Geometry.center.x, Geometry.center.y, tip.x, tip.y);
        g.drawImage(image, tip.x, tip.y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
