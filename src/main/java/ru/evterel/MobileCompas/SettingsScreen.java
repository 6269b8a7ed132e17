/*
 * Lets the user edit the shared settings in a form. The constructor fills the choice and text
 * fields from the current values. The OK command parses every field, writes the values back into
 * the same settings object, saves them in a record store and returns to the previous screen. The
 * restore command returns without reading the fields, so edits are dropped. Because the canvas
 * reads the same settings object on each paint, accepted values appear on its next repaint.
 */
package ru.evterel.MobileCompas;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsScreen extends Form implements CommandListener {

    private Displayable previous;
    private Command cmdRestore;
    private Command cmdOk;
    private ChoiceGroup upperScreen;

    private TextField latDegrees;
    private TextField latMinutes;

    private TextField lonDegrees;
    private TextField lonMinutes;

    private TextField zoneHours;

    private Settings settings;

    /**
     * previous is the screen that both commands return to.
     */
    public SettingsScreen(Displayable previous) {
        super("Sozlamalar");
        this.previous = previous;
        settings = MobileCompas.getSettings();

        // The entries are appended in order, so index 0 and index 1 match the two cases checked in
        // CompassCanvas.paint.
        upperScreen = new ChoiceGroup("Yuqori ekran", Choice.EXCLUSIVE);
        upperScreen.append("Shimol", null);
        upperScreen.append("Quyosh", null);
        // upperScreenIndex must be 0 or 1 here; any other index makes setSelectedIndex throw
        // IndexOutOfBoundsException.
        upperScreen.setSelectedIndex(settings.upperScreenIndex, true);
        append(upperScreen);

        // Each text field holds at most two numeric characters, so 99 is the largest positive
        // value that can be entered.
        latDegrees = new TextField("Kenglik(gradus)", String.valueOf(settings.latDegrees), 2, TextField.NUMERIC);
        append(latDegrees);
        latMinutes = new TextField("Kenglik(daqiqa)", String.valueOf(settings.latMinutes), 2, TextField.NUMERIC);
        append(latMinutes);

        lonDegrees = new TextField("Uzoqlik(gradus)", String.valueOf(settings.lonDegrees), 2, TextField.NUMERIC);
        append(lonDegrees);
        lonMinutes = new TextField("Uzoqlik(daqiqa)", String.valueOf(settings.lonMinutes), 2, TextField.NUMERIC);
        append(lonMinutes);

        zoneHours = new TextField("Soat (yoz fasli +1 soat)", String.valueOf(settings.zoneHours), 2, TextField.NUMERIC);
        append(zoneHours);

        latDegrees.setMaxSize(2);

        cmdRestore = new Command("Qaytarish", Command.CANCEL, 1);
        addCommand(cmdRestore);
        
        cmdOk = new Command("OK", Command.OK, 1);
        addCommand(cmdOk);
        
        setCommandListener(this);
    }

    /**
     * Handles the menu events.
     */
    public final void commandAction(final Command c, Displayable arg1) {
        if (c == cmdOk) {
            // All fields are read before any is copied. An empty entry makes Integer.valueOf throw
            // NumberFormatException: the error is shown over this screen, and nothing is changed
            // or saved.
            Integer newLatDegrees;
            Integer newLatMinutes;
            Integer newLonDegrees;
            Integer newLonMinutes;
            Integer newZoneHours;
            try {
                newLatDegrees = Integer.valueOf(latDegrees.getString());
                newLatMinutes = Integer.valueOf(latMinutes.getString());
                newLonDegrees = Integer.valueOf(lonDegrees.getString());
                newLonMinutes = Integer.valueOf(lonMinutes.getString());
                newZoneHours = Integer.valueOf(zoneHours.getString());
            } catch (NumberFormatException e) {
                MobileCompas.Display(e, this);
                return;
            }
            // The selected index is stored as a short, matching the writeShort below.
            settings.upperScreenIndex = (short) upperScreen.getSelectedIndex();

            settings.latDegrees = newLatDegrees;
            settings.latMinutes = newLatMinutes;

            settings.lonDegrees = newLonDegrees;
            settings.lonMinutes = newLonMinutes;

            settings.zoneHours = newZoneHours;

            // сохраняем значения в хранилище записей
            RecordStore store;
            try {
                // Opens or creates the store; if that fails, the settings stay changed in memory
                // but nothing is saved.
                store = RecordStore.openRecordStore("Imtiyoz", true);
            } catch (RecordStoreException e) {
                store = null;
            }
            if (store != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(stream);
                try {
                    // Record layout: a boolean, a short, then each value as a UTF string led by
                    // its length. Any reader must follow this exact order.
                    out.writeBoolean(settings.flag);
                    out.writeShort(settings.upperScreenIndex);
                    out.writeUTF(String.valueOf(settings.lonDegrees));
                    out.writeUTF(String.valueOf(settings.lonMinutes));
                    out.writeUTF(String.valueOf(settings.latDegrees));
                    out.writeUTF(String.valueOf(settings.latMinutes));
                    out.writeUTF(String.valueOf(settings.zoneHours));
                    out.writeUTF(String.valueOf(settings.extraFirst));
                    out.writeUTF(String.valueOf(settings.extraSecond));
                    byte[] data = stream.toByteArray();
                    // An empty store gets its first record, which receives ID 1; later saves
                    // overwrite that record in place.
                    if (store.getNumRecords() == 0) {
                        store.addRecord(data, 0, data.length);
                    } else {
                        store.setRecord(1, data, 0, data.length);
                    }
                } catch (Exception e) {
                    // ошибки записи игнорируются
                } finally {
                    // Each close is attempted on its own, so a failure closing the stream still
                    // lets the store close.
                    try {
                        out.close();
                    } catch (Exception e) {
                    }
                    try {
                        store.closeRecordStore();
                    } catch (Exception e) {
                    }
                }
            }
            MobileCompas.Display(previous);
        } else if (c == cmdRestore) {
            MobileCompas.Display(previous);
        }
    }
}
