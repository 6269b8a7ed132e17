package ru.evterel.MobileCompas;

import java.util.TimerTask;

import javax.microedition.lcdui.Display;

/**
 * Run by the MIDlet's timer: takes the new date and, when it is raised, hands the canvas to the
 * display so the compass is repainted.
 */
final class RefreshTask extends TimerTask {

    private MobileCompas midlet;

    public RefreshTask(MobileCompas midlet) {
        this.midlet = midlet;
    }

    public void run() {
        MobileCompas.updateDate();
        if (MobileCompas.getRefresh()) {
            MobileCompas.setRefresh(false);
            Display.getDisplay(midlet).callSerially(MobileCompas.getCanvas());
        }
    }
}
