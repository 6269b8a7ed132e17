/*
 * Draws the main compass view. Each paint reads the observer's latitude, longitude and zone from
 * the shared settings and computes the sun's horizontal position for the current time. It then
 * draws the compass rose, a top image and the needle, using the canvas size stored by
 * MobileCompas. The menu commands switch to a new settings form or a freshly built about form, or
 * end the program. The upper-screen setting chooses between a rose fixed with north up and a rose
 * turned by the sun's azimuth.
 */
package ru.evterel.MobileCompas;

import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import unnamed.CalendarDate;
import unnamed.CelestialBody;
import unnamed.HorizontalPosition;
import unnamed.JulianDate;
import unnamed.Location;
import unnamed.PositionCalculator;
import unnamed.Sky;

final class CompassCanvas extends Canvas implements Runnable, CommandListener {

    private Settings settings;
    private Command cmdSettings;
    private Command cmdAbout;
    private Command cmdExit;

    /**
     * Keeps the settings object returned by MobileCompas, which is the same object SettingsScreen
     * edits, so later paints see accepted values without a new canvas.
     */
    public CompassCanvas() {
        settings = MobileCompas.getSettings();
        
        cmdSettings = new Command("Sozlamalar", Command.SCREEN, 1);
        addCommand(cmdSettings);
        cmdAbout = new Command("Dastur haqida", Command.SCREEN, 1);
        addCommand(cmdAbout);
        cmdExit = new Command("Chiqish", Command.EXIT, 0);
        addCommand(cmdExit);
        setCommandListener(this);
    }

    /**
     * Handles the command events.
     */
    public final void commandAction(Command c, Displayable s) {
        if (c == cmdSettings) {
            MobileCompas.Display(new SettingsScreen(this));
        } else if (c == cmdAbout) {
            AboutScreen screen = new AboutScreen("Dastur haqida", this);
            screen.append(new StringItem(null, "UZ_Compas 1"));
            screen.append(new StringItem(null, "© [mobile-apps.example]"));
            screen.append(new StringItem(null, "Uning yordamida siz dunyoning tomonlarini bilib,olishingiz mumkin.Jumladan,JANUB,SHIMOL,G'ARB,SHARQ.\n"));
            screen.append(new StringItem(null, " \n"));
            screen.append(new StringItem(null, "Bu dastur haqida barcha savol va fikrlaringizni ushbu manzillarga bildirishingiz mumkin.\n" +
                    "Tarjimon: AlexK  \n" +
                    "EMail: alexk@mail.example\n\n\n" + ""
                    + "va ushbu sayt mehmonxonasida xabar qoldiring.\n\nwww.mobile-apps.example"));
            screen.append(new StringItem("Tarjimon:", "AlexK"));
            screen.append(new StringItem(null, " \n"));
            screen.append(new StringItem("Tarjimon telefon raqami:", "+998900000000"));
            screen.append(new StringItem(null, " \n"));
            screen.append(new StringItem("Yuklamalar sayti:", "http://mobile-apps.example"));
            MobileCompas.Display(screen);
        } else if (c == cmdExit) {
            MobileCompas.exit();
        }
    }

    /**
     * Only requests a repaint; the drawing itself happens later in paint.
     */
    public final void run() {
        repaint();
    }

    public final void paint(Graphics g) {

        // Degrees and minutes are narrowed to short; entries edited in SettingsScreen are at most
        // two characters, so those values fit.
        final short lonD;
        lonD = (short) settings.lonDegrees.longValue();

        final short lonM;
        lonM = (short) settings.lonMinutes.longValue();
        final short latD;
        latD = (short) settings.latDegrees.longValue();
        final short latM;
        latM = (short) settings.latMinutes.longValue();


        synchronized (g) {
            // текущая дата и время
            Date date = new Date();
            // The current time is moved back by the configured zone before conversion; a zone of 5
            // hours subtracts 5 * 3600000 = 18,000,000 ms.
            date.setTime(date.getTime() - MobileCompas.GetzoneMLS());
            CalendarDate time = new CalendarDate(date);

            // юлианская дата
            JulianDate jd = time.toJulianDate();

            // местоположение наблюдателя
            Location loc =
                    new Location(latD * 60 + latM, lonD * 60 + lonM);

            // для солнца
            CelestialBody sunTable = Sky.sun(jd);
            // The location above is passed in whole minutes of arc: 41 degrees 18 minutes becomes
            // 41 * 60 + 18 = 2478.
            PositionCalculator sunCalculator = sunTable.calculator();
            HorizontalPosition sunData = sunCalculator.calculate(loc, jd);

            long sunAzimuth = sunData.azimuth();

            // для луны
            CelestialBody moonTable = Sky.moon(jd);
            PositionCalculator moonCalculator = moonTable.calculator();
            HorizontalPosition moonData = moonCalculator.calculate(loc, jd);

            moonData.azimuth();

            // In sun mode the azimuth is mirrored as 360 - azimuth, so 90 becomes 270; this same
            // value then turns both the rose and the needle.
            if (settings.upperScreenIndex == 1) {
                sunAzimuth = 360 - sunAzimuth;
            }

            // рисуем
            g.setColor(0xffffff);
            // Clears the whole canvas to white, using the size stored at startup.
            g.fillRect(0, 0, MobileCompas.CanvaW, MobileCompas.CanvaH);
            g.setColor(0x000000);

            // выбираем, что рисовать

            Image upImage;
            Image downImage;

            // Index 1 puts the sun image at the top and turns the rose by the azimuth; 0 and any
            // other value keep north up, with the rose at angle 0.
            switch (settings.upperScreenIndex) {
                case 1:
                    upImage = MobileCompas.mTopSunImage;
                    downImage = MobileCompas.mNorthImage;
                    MobileCompas.compassRose.draw(g, sunAzimuth);
                    break;
                case 0:
                default:
                    upImage = MobileCompas.mTopNorthImage;
                    downImage = MobileCompas.mSunImage;
                    MobileCompas.compassRose.draw(g, 0L);
            }

            g.drawImage(upImage, MobileCompas.CanvaW / 2 - upImage.getWidth() / 2, 10, Graphics.TOP | Graphics.LEFT);
            // The needle always gets the sun azimuth (mirrored in mode 1) together with the lower
            // image chosen above.
            MobileCompas.needle.draw(g, sunAzimuth, downImage);
        }
    }
}
