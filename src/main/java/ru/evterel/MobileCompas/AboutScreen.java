/*
 * Shows a form whose only built-in command, cmdBack, returns the display to the screen given at
 * construction. Callers append the content before showing it.
 */
package ru.evterel.MobileCompas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class AboutScreen extends Form implements CommandListener {
    
    private Displayable previous;
    private Command cmdBack;
    
    public AboutScreen(String title, Displayable previous) {
        super(title);
        this.previous = previous;

        cmdBack = new Command("Orqaga", Command.BACK, 0);
        addCommand(cmdBack);
        setCommandListener(this);
    }
    
    /**
     * Commands other than cmdBack are ignored.
     */
    public final void commandAction(Command c, Displayable s) {
        if (c == cmdBack) {
            MobileCompas.Display(previous);
        }
    }
}
