import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Draws text in one font and colour; prepare keeps a text broken into lines. */
final class TextRenderer {
    Font font;
    int color;
    int halfHeight;
    Vector lines = new Vector();

    TextRenderer(Font font, int color) {
        this.font = font;
        this.color = color;
        halfHeight = font.getHeight() >> 1;
    }

    void drawText(Graphics g, String s, int x, int y, int anchor) {
        // drawString takes no VCENTER (2): it becomes TOP, half the height higher.
        if ((anchor & Graphics.VCENTER) != 0) {
            anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
            y -= halfHeight;
        }
        g.setFont(font);
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }

    /** Breaks s at spaces into lines no wider than width, kept in lines. */
    void prepare(String s, int width) {
        lines.removeAllElements();
        int start = 0;
        while (start < s.length()) {
            int end = s.length();
            while (font.substringWidth(s, start, end - start) > width) {
                int space = s.lastIndexOf(' ', end - 1);
                end = space > start ? space : end - 1;
            }
            lines.addElement(s.substring(start, end));
            for (start = end; start < s.length() && s.charAt(start) == ' '; start++) ;
        }
    }
}
