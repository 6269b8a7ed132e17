/*
 * Runs the program. startApp builds the shared settings, the canvas and a repeating refresh timer,
 * records the canvas size and centres the geometry on it. It then loads the images and sizes the
 * compass rose and needle from the smaller side. Everything lives in static fields, so other
 * screens reach the display, settings and drawing objects through static calls, and these are only
 * usable after startApp has run. The Display overloads show a screen or an alert, falling back to
 * the canvas when no next screen is given.
 */
package ru.evterel.MobileCompas;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.CompassRose;
import unnamed.Needle;
import unnamed.Point;

public class MobileCompas extends MIDlet {

 //точка входа
    
    private static MobileCompas instance;
    private static Display display;
    private static CompassCanvas compassCanvas;
    private static Settings settings;
    private static Timer refreshTimer;
    private static Date date;
    private static boolean refresh;

    public static int CanvaH;
    public static int CanvaW;

    public static Needle needle;
    public static Image mSunImage;
    public static Image mNorthImage;
    public static Image mMoonImage;
    public static Image mTopSunImage;
    public static Image mTopNorthImage;
    public static Image mTopMoonImage;
    private Image eastImage;
    private Image westImage;
    private Image southImage;
    public static CompassRose compassRose;

    public MobileCompas() {
        instance = this;
    }

    public void startApp() {

        display = Display.getDisplay(this);
        settings = new Settings();
        compassCanvas = new CompassCanvas();
        date = new Date(System.currentTimeMillis());

        // startApp runs again when the MIDlet resumes, so the timer of the last start is cancelled.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTimer.schedule(new RefreshTask(this), 600000 /* a delay of 10 min */, 600000 /* period of 10 min */);

        // The size is read from the canvas before any drawing object is built, because the centre
        // and the radius below are derived from it.
        CanvaH = compassCanvas.getHeight();
        CanvaW = compassCanvas.getWidth();

        unnamed.Geometry.setCenter(new Point(CanvaW / 2, CanvaH / 2));

        // An IOException here only prints its trace; startup goes on.
        try {
            mSunImage = Image.createImage("/ru/samplecoder/MobileCompas/Sun.png");
            mMoonImage = Image.createImage("/ru/samplecoder/MobileCompas/Moon.png");
            mNorthImage = Image.createImage("/ru/samplecoder/MobileCompas/North.png");

            mTopSunImage = Image.createImage("/ru/samplecoder/MobileCompas/TopSun.png");
            mTopMoonImage = Image.createImage("/ru/samplecoder/MobileCompas/TopMoon.png");
            mTopNorthImage = Image.createImage("/ru/samplecoder/MobileCompas/TopNorth.png");

            eastImage = Image.createImage("/ru/samplecoder/MobileCompas/East.png");
            westImage = Image.createImage("/ru/samplecoder/MobileCompas/West.png");
            southImage = Image.createImage("/ru/samplecoder/MobileCompas/South.png");

        } catch (IOException e) {
            e.printStackTrace();
        }

        {
            // The radius is half the smaller side minus 30 pixels; a 240 by 320 canvas gives 240 /
            // 2 - 30 = 90.
            int min = CanvaW > CanvaH ? CanvaH : CanvaW;
            int compasRadius = min / 2 - 30;

            compassRose = new CompassRose(mNorthImage, southImage, eastImage, westImage, compasRadius);
            needle = new Needle(compasRadius);
        }

        Display(compassCanvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean arg0) {
    }

    static Settings getSettings() {
        return settings;
    }

    /**
     * Accepts the current time only when it lies within 605,000 ms of the stored date, which is
     * one refresh period plus five seconds. In that case it stores the time and raises the refresh
     * flag; a larger jump returns false and keeps the old date.
     */
    public static boolean updateDate() {
        long now = System.currentTimeMillis();
        if (Math.abs(now - date.getTime()) < 605000 /* 10 минут и 5 секунд */) {
            setDate(new Date(now));
            return true;
        }
        return false;
    }

    /**
     * Every new date raises the refresh flag; setRefresh(false) clears it.
     */
    public static void setDate(Date date) {
        MobileCompas.date = date;
        refresh = true;
    }

    public static void setRefresh(boolean value) {
        refresh = value;
    }

    public static boolean getRefresh() {
        return refresh;
    }

    public static void Display() {
        display.setCurrent(compassCanvas);
    }

    public static void Display(Displayable displayable) {
        display.setCurrent(displayable);
    }

    public static void Display(Alert alert, Displayable next) {
        display.setCurrent(alert, next);
    }

    public static void Display(Alert alert) {
        Display(alert, compassCanvas);
    }

    /**
     * Error alerts stay until dismissed and show the exception's class name and message.
     */
    public static void Display(Exception e, Displayable next) {
        Alert alert = new Alert("Xato!",
                "Ta'rif : " + e.getClass().getName() + " " + e.getMessage(),
                null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert, next);
    }

    public static void Display(Exception e) {
        Display(e, compassCanvas);
    }

    public static void Display(String text, int timeout, Displayable next) {
        Alert alert = new Alert("UZ_Compas [mobile-apps.example]");
        // timeout is given in seconds, with 0 meaning the alert stays until dismissed; a timeout
        // of 3 gives 3000 ms.
        alert.setTimeout(timeout == 0 ? Alert.FOREVER : timeout * 1000);
        alert.setType(AlertType.INFO);
        alert.setString(text);
        Display(alert, next);
    }

    public static void Display(String text, int timeout) {
        Display(text, timeout, compassCanvas);
    }

    public static void Display(String text, Displayable next) {
        Display(text, 0, next);
    }

    public static void Display(String text) {
        Display(text, 0, compassCanvas);
    }

    public static Date getDate() {
        return date;
    }

    /**
     * Cancels the timer first so no further refresh tasks are scheduled, then destroys the MIDlet,
     * notifies the platform and clears the static instance.
     */
    public static void exit() {
        refreshTimer.cancel();
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    /**
     * Converts the zone setting from hours to milliseconds; 3 hours gives 3 * 60 * 60 * 1000 =
     * 10,800,000.
     */
    public static long GetzoneMLS() {
        return settings.zoneHours.longValue() * 60 * 60 * 1000;
    }

    static CompassCanvas getCanvas() {
        return compassCanvas;
    }

}
