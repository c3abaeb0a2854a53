/*
 * Mutable holder of print settings that callers fill in field by field and pass to the printer
 * classes. LabelPrinter reads label, origin, offsets, marginTop, colorMode, alignment and printX
 * from it. Field initializers set the defaults and also run for the (x, y) constructor, so that
 * constructor differs from the no-argument one only in originX and originY.
 */
package app.print.receipt;

import app.enums.CommandType;

/**
 * The type Print config.
 */
public class PrintConfig {
    public String header;
    public String footer;
    public String remark;
    public String note;
    public String title;
    public String prefix;
    public String suffix;
    public String label;
    public String encoding;
    public int alignment;
    public String currency;
    public int marginLeft = 3;
    public int marginRight = 40;


    public boolean printEnabled;
    public int fontSize = 20;
    public int lineSpacing = 10;
    public int paperWidth = 80;
    public int printWidth = 560;
    public int widthDots;
    public int gap;
    public boolean autoFeed;
    public boolean reverse;
    public boolean mirror;
    public int density;
    public int speed;
    public int heightDots;
    public int colorMode;
    public boolean invert;
    public boolean showPrice = true;
    public boolean cutPaper = true;
    public int lineCount;
    public int charSpacing = 8;
    public int bold;
    public  int originX;
    public int  originY;
    public double scale = 2.0;
    public  int offsetX;
    public  int offsetY;
    public  int marginTop;
    public int copiesPerLabel;
    public int rotation = 0;
    public  int printX;
    public  int printY;
    public double ratio = 10.0;
    public int fontScale;
    public int maxLines = 20;
    public int maxChars = 24;

    public CommandType commandMode = CommandType.ESC;
    /** Label paper type (gap / black mark), from app_label_page_type. */
    public int singleMode;
    /** Send all labels of a job at once. */
    public boolean printBulk = true;
    /** Print the unit (box, bag ...) line on product labels. */
    public boolean showUnitInfo;
    /** Labels printed per job. */
    public int copies = 1;

    public PrintConfig() {
    }

    /**
     * printY is stored alongside printX, but in LabelPrinter only printX reaches drawBitmap.
     */
    public void setPosition(int printX, int printY) {
        this.printX = printX;
        this.printY = printY;
    }
    /**
     * Replaces each euro sign with the letters EUR; a null text throws NullPointerException.
     */
    public String replaceEuroSign(String text) {
        return text.replace("€", "EUR");
    }
    public PrintConfig(int x, int y) {
        super();
        this.originX = x;
        this.originY = y;
    }
}
