/*
 * Shows the game: the first startApp builds the GameCore and turns a load failure into
 * MIDletStateChangeException, and later calls reuse the core before making it current.
 */
import java.io.IOException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/** The start: shows the game's Canvas. */
public final class GameMIDlet extends MIDlet {
    private GameCore core;

    protected void startApp() throws MIDletStateChangeException {
        try {
            if (core == null) core = new GameCore();
        } catch (IOException e) {
            throw new MIDletStateChangeException(e.toString());
        }
        Display.getDisplay(this).setCurrent(core);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
