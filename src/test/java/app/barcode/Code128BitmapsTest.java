package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Code128BitmapsTest {
    @Test
    public void barcodeBitmapHasRequestedSizeWithBarsAndQuietZone() {
        Bitmap bitmap = Code128Bitmaps.encodeBarcodeBitmap("6901234567892", 300, 80);
        assertEquals(300, bitmap.getWidth());
        assertEquals(80, bitmap.getHeight());
        // Column 0 is in the quiet zone, so the middle row starts white; at least one black pixel
        // on that row shows bars were drawn.
        assertEquals(Code128Bitmaps.COLOR_WHITE_STRIP, bitmap.getPixel(0, 40));
        int black = 0;
        for (int x = 0; x < 300; x++) if (bitmap.getPixel(x, 40) == Code128Bitmaps.COLOR_BLACK_STRIP) black++;
        assertNotEquals(0, black);
    }
}
