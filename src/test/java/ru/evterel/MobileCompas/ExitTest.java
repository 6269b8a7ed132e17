/*
 * Starts the MIDlet, notes every live thread whose name starts with "Timer-", presses Chiqish,
 * then requires each noted thread to have died and the emulator to no longer hold a MobileCompas.
 */
package ru.evterel.MobileCompas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Chiqish ends the MIDlet and its refresh timer. Its own class, so its emulator is its own.
 */
public class ExitTest {

    @Test
    public void exitCancelsTheTimerAndEndsTheMIDlet() throws Exception {
        MobileCompasTest.startMIDlet();
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof MobileCompas);
        // Ten spare slots leave room for threads started between the count and the enumeration,
        // since enumerate drops any that do not fit.
        Thread[] threads = new Thread[Thread.activeCount() + 10];
        int count = Thread.enumerate(threads);
        Vector timers = new Vector();
        for (int i = 0; i < count; i++) {
            if (threads[i].getName().startsWith("Timer-")) {
                timers.addElement(threads[i]);
            }
        }
        MobileCompasTest.press("Chiqish");
        for (int k = 0; k < timers.size(); k++) {
            Thread timer = (Thread) timers.elementAt(k);
            // The five-second join keeps a timer that never stops from hanging the test; isAlive
            // then fails it by name.
            timer.join(5000);
            assertFalse(timer.getName(), timer.isAlive());
        }
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MobileCompas);
    }
}
