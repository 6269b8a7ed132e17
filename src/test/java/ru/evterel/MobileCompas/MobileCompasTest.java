/*
 * Boots the MIDlet once for the class in a headless emulator with an in-memory record store and
 * drives it as a user would, through press, which finds a command of the current screen by its
 * label and waits for the screen to change. All tests share the MIDlet's static state (settings,
 * date, refresh flag), and JUnit fixes no order among them, so tests that change upperScreenIndex
 * set it back to 0. The needle tests paint the canvas into an image and compare its pixels with a
 * sun azimuth worked out here from Sky.
 */
package ru.evterel.MobileCompas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import unnamed.CalendarDate;
import unnamed.JulianDate;
import unnamed.Location;
import unnamed.Sky;

/**
 * Starts the MIDlet in the emulator as a user's start does and works it through its commands.
 */
public class MobileCompasTest {

    private static MobileCompas midlet;

    @BeforeClass
    public static void start() throws Exception {
        startMIDlet();
        midlet = (MobileCompas) MIDletBridge.getCurrentMIDlet();
    }

    static void startMIDlet() throws InterruptedException {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", MobileCompas.class.getName()});
        // Waits at most 100 × 100 ms = 10 s for the canvas to become current; if it never does,
        // the loop just ends and later assertions fail.
        for (int i = 0; i < 100 && current() != MobileCompas.getCanvas(); i++) {
            Thread.sleep(100);
        }
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        // Before the MIDlet runs, or after it ends, the access or its display can be null; current
        // then returns null instead of throwing.
        return MIDletBridge.getMIDletAccess() == null || display() == null ? null : display().getCurrent();
    }

    private static Vector labels() {
        Vector labels = new Vector();
        // Labels come from the same CommandUI vector press indexes, so a label's position here is
        // the command's position there.
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            labels.addElement(((CommandUI) commands.elementAt(i)).getCommand().getLabel());
        }
        return labels;
    }

    /** Presses the command of the current screen that has this label, as its soft key does. */
    static Displayable press(String label) throws InterruptedException {
        Displayable screen = current();
        int index = labels().indexOf(label);
        assertTrue("no command " + label + " in " + labels(), index >= 0);
        // The index from labels() is used on a fresh call to getCommandsUI, so the command list
        // must not change in between.
        Command command = ((CommandUI) display().getCurrentUI().getCommandsUI().elementAt(index)).getCommand();
        display().commandAction(command, screen);
        // Polls for up to 5 s; the screen is returned even if it never changed, so callers check
        // it themselves.
        for (int k = 0; k < 50 && current() == screen; k++) {
            Thread.sleep(100);
        }
        return current();
    }

    @Test
    public void startShowsTheCompassWithItsCommands() {
        assertSame(MobileCompas.getCanvas(), current());
        assertEquals(3, labels().size());
        assertTrue(labels().contains("Sozlamalar"));
        assertTrue(labels().contains("Dastur haqida"));
        assertTrue(labels().contains("Chiqish"));
    }

    @Test
    public void settingsOkCopiesTheValuesAndWritesTheRecord() throws Exception {
        Form form = (Form) press("Sozlamalar");
        // Form items are 0 the top choice, 1 and 2 latitude degrees and minutes, 3 and 4 longitude
        // degrees and minutes, 5 the zone, as the written values below show.
        assertEquals("41", ((TextField) form.get(1)).getString());
        assertEquals("5", ((TextField) form.get(5)).getString());
        ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
        ((TextField) form.get(1)).setString("40");
        ((TextField) form.get(2)).setString("30");
        ((TextField) form.get(3)).setString("70");
        ((TextField) form.get(4)).setString("0");
        ((TextField) form.get(5)).setString("3");
        assertSame(MobileCompas.getCanvas(), press("OK"));

        Settings settings = MobileCompas.getSettings();
        assertEquals(1, settings.upperScreenIndex);
        assertEquals(40, settings.latDegrees.intValue());
        assertEquals(3, settings.zoneHours.intValue());
        RecordStore store = RecordStore.openRecordStore("Imtiyoz", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        // The record is a boolean, the short upper-screen index, then seven UTF strings starting
        // with longitude: 70, 0, 40, 30, 3 and the two extra values; no bytes may follow.
        assertFalse(in.readBoolean());
        assertEquals(1, in.readShort());
        String[] values = {"70", "0", "40", "30", "3", "0", "0"};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], in.readUTF());
        }
        assertEquals(0, in.available());
        // Puts north back on top for the tests that come after.
        settings.upperScreenIndex = 0;
    }

    @Test
    public void settingsOkWithAnEmptyFieldShowsTheErrorAndChangesNothing() throws Exception {
        Settings settings = MobileCompas.getSettings();
        Integer latitude = settings.latDegrees;
        Integer zone = settings.zoneHours;
        Form form = (Form) press("Sozlamalar");
        ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
        ((TextField) form.get(1)).setString("");
        ((TextField) form.get(5)).setString("9");
        // With an empty field OK shows an error alert; assertSame on the Integer objects shows the
        // fields were not replaced at all, so the typed zone 9 and the sun-on-top choice were
        // dropped.
        Alert alert = (Alert) press("OK");
        assertEquals(AlertType.ERROR, alert.getType());
        assertEquals(0, settings.upperScreenIndex);
        assertSame(latitude, settings.latDegrees);
        assertSame(zone, settings.zoneHours);
        // The alert's OK returns to the same form, and Qaytarish from there returns to the canvas.
        assertSame(form, press("OK"));
        assertSame(MobileCompas.getCanvas(), press("Qaytarish"));
    }

    @Test
    public void settingsRestoreChangesNothing() throws Exception {
        Settings settings = MobileCompas.getSettings();
        Integer zone = settings.zoneHours;
        Form form = (Form) press("Sozlamalar");
        ((TextField) form.get(5)).setString("9");
        // Qaytarish leaves the settings untouched, so the 9 typed into the zone field is never
        // taken.
        assertSame(MobileCompas.getCanvas(), press("Qaytarish"));
        assertSame(zone, settings.zoneHours);
    }

    @Test
    public void aboutOpensAndGoesBack() throws Exception {
        Form form = (Form) press("Dastur haqida");
        assertEquals("Dastur haqida", form.getTitle());
        assertTrue(form.size() > 0);
        assertSame(MobileCompas.getCanvas(), press("Orqaga"));
    }

    @Test
    public void everyRefreshTakesTheTimeWhateverTheZone() {
        // With a nonzero zone the stored date must still stay within 5 s of the system clock on
        // each of two runs; the refresh flag is cleared first and must be false after each run.
        MobileCompas.getSettings().zoneHours = new Integer(5);
        RefreshTask task = new RefreshTask(midlet);
        for (int run = 0; run < 2; run++) {
            MobileCompas.setRefresh(false);
            task.run();
            assertFalse(MobileCompas.getRefresh());
            assertTrue(Math.abs(MobileCompas.getDate().getTime() - System.currentTimeMillis()) < 5000);
        }
    }

    @Test
    public void updateDateOnlyInsideItsWindow() {
        long now = System.currentTimeMillis();
        // 700000 ms is 11 min 40 s back and is refused, keeping the very same Date object; 600000
        // ms, 10 min back, is accepted and replaced by the current time.
        Date jumped = new Date(now - 700000);
        MobileCompas.setDate(jumped);
        assertFalse(MobileCompas.updateDate());
        assertSame(jumped, MobileCompas.getDate());
        MobileCompas.setDate(new Date(now - 600000));
        assertTrue(MobileCompas.updateDate());
        assertTrue(MobileCompas.getDate().getTime() >= now);
    }

    @Test
    public void northUpPointsTheNeedleAtTheSun() {
        MobileCompas.getSettings().upperScreenIndex = 0;
        assertNeedleAt(sunAzimuth());
    }

    @Test
    public void sunUpPointsTheNeedleNorth() {
        MobileCompas.getSettings().upperScreenIndex = 1;
        // With the sun on top the needle should point north, at 360 minus the azimuth, e.g.
        // azimuth 135 gives 225.
        assertNeedleAt(360 - sunAzimuth());
        MobileCompas.getSettings().upperScreenIndex = 0;
    }

    private static int sunAzimuth() {
        Settings s = MobileCompas.getSettings();
        // Moves the current time back by GetzoneMLS before it is read as GMT, the date the needle
        // is expected to show.
        JulianDate jd = new CalendarDate(new Date(System.currentTimeMillis() - MobileCompas.GetzoneMLS())).toJulianDate();
        Location place = new Location(s.latDegrees.intValue() * 60 + s.latMinutes.intValue(),
                s.lonDegrees.intValue() * 60 + s.lonMinutes.intValue());
        return Sky.sun(jd).calculator().calculate(place, jd).azimuth();
    }

    /** Paints the canvas and looks for the needle half way out at the angle, and not elsewhere. */
    private static void assertNeedleAt(int angle) {
        int w = MobileCompas.CanvaW;
        int h = MobileCompas.CanvaH;
        Image image = Image.createImage(w, h);
        MobileCompas.getCanvas().paint(image.getGraphics());
        int[] pixels = new int[w * h];
        image.getRGB(pixels, 0, w, 0, 0, w, h);
        // Samples half way out along the needle, e.g. w 240, h 320: radius 90, so angle 90 is
        // checked at (165, 160), on the line and clear of the tip image.
        int radius = Math.min(w, h) / 2 - 30;
        for (int turn = 0; turn < 360; turn += 90) {
            double a = Math.toRadians(angle + turn);
            int x = w / 2 + (int) Math.round(radius / 2 * Math.sin(a));
            int y = h / 2 - (int) Math.round(radius / 2 * Math.cos(a));
            boolean black = false;
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    // Any pixel in the 3 × 3 block whose low 24 bits are zero counts as black,
                    // whatever its alpha.
                    black |= (pixels[(y + dy) * w + x + dx] & 0xffffff) == 0;
                }
            }
            // Black must appear only at the needle's own angle, not at the three other quarter
            // turns.
            assertEquals("needle at " + (angle + turn), turn == 0, black);
        }
    }
}
