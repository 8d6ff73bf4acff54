// Stand-in for the Tencent interactive whiteboard SDK: a small working replacement written from this app's calls.
package com.tencent.teduboard;

/**
 * Holds the drawing settings the app picks; there is no board to draw on.
 */
public class TEduBoardController {
    private int toolType;
    private int brushThin;
    private TEduBoardColor brushColor;
    private int textSize;
    private TEduBoardColor textColor;

    public static class TEduBoardColor {
        public int red;
        public int green;
        public int blue;
        public int alpha;

        public TEduBoardColor(int argb) {
            alpha = (argb >>> 24) & 0xff;
            red = (argb >> 16) & 0xff;
            green = (argb >> 8) & 0xff;
            blue = argb & 0xff;
        }
    }

    public void setToolType(int type) {
        toolType = type;
    }

    public void setBrushThin(int thin) {
        brushThin = thin;
    }

    public void setBrushColor(TEduBoardColor color) {
        brushColor = color;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setTextColor(TEduBoardColor color) {
        textColor = color;
    }
}
