/*
 * Previews a receipt as a list of PrintItem rows, where the item type picks the layout: 0 plain
 * text, 1 and 3 two columns, 2 a line, 4 a barcode, 5 a QR image and 6 a logo. Text rows apply
 * gravity and a vertical stretch for big font. Image rows decode a path taken from item.data. The
 * line type needs no binding.
 */
package app.pay.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.pos.R;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder2;
import app.barcode.Code128Bitmaps;
import app.print.receipt.FontSize;
import app.print.receipt.PrintItem;

import java.util.List;

/**
 * @ClassName ReceiptAdapter
 */
public class ReceiptAdapter extends BaseRecyclerAdapter<PrintItem> {

    public ReceiptAdapter(List<PrintItem> data) {
        super(data);
        // 设置不同的vType对应的布局
        putLayoutId(0, R.layout.item_order_text);
        putLayoutId(1, R.layout.item_order_two);
        putLayoutId(2, R.layout.item_order_line);
        putLayoutId(3, R.layout.item_order_two);
        putLayoutId(4, R.layout.item_order_barcode2);
        putLayoutId(5, R.layout.item_order_qrcode);
        putLayoutId(6, R.layout.item_order_logo);
    }

    @Override
    public void convert(BaseViewHolder2 holder, PrintItem item, int position) {
        TextView tv = (TextView) holder.getView(R.id.text1);
        int vType = item.type();
        switch (vType) {
            case 0:
                tv.setText(item.text);
                tv.setGravity(item.gravity);
                // Big font stretches only the height, by 1.5, and leaves the width alone. Every
                // other size sets 1.0, which also undoes a stretch left on a recycled view.
                float scaleY = item.fontSize == FontSize.FONT_BIG.getValue() ? 1.5f : 1.0f;
                tv.setScaleY(scaleY); // 字体
                break;
            case 1:
            case 3:
                TextView tv1 = (TextView) holder.getView(butterknife.R.id.text2);
                tv.setText(item.text);
                tv1.setText(item.data);
                float scale1 = item.fontSize == FontSize.FONT_BIG.getValue() ? 1.5f : 1.0f;
                tv.setScaleY(scale1); // 字体
                float scale2 = item.fontSize == FontSize.FONT_BIG.getValue() ? 1.5f : 1.0f;
                tv1.setScaleY(scale2); // 字体
                break;
            case 6:
                ImageView iv = (ImageView) holder.getView(R.id.iv);
                // BitmapFactory.decodeFile returns null when the file can't be decoded, which
                // leaves the logo blank.
                Bitmap bit = BitmapFactory.decodeFile(item.data);
                iv.setImageBitmap(bit);
                break;
            case 4:
                ImageView iv1 = (ImageView) holder.getView(R.id.iv);
                TextView tv3 = (TextView) holder.getView(R.id.tv);
                // Both views are hidden first, so a row with neither a file nor text stays empty
                // even when its view is recycled.
                iv1.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);

                if (item.data != null) { // file
                    iv1.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);
                    // The first four characters of data are dropped before the rest is decoded as
                    // a file path.
                    iv1.setImageBitmap(BitmapFactory.decodeFile(item.data.substring(4)));
                    tv3.setText(item.text);

                } else {
                    if (!StringUtils.isEmpty(item.text)) {
                        try {
                            iv1.setVisibility(View.VISIBLE);
                            tv3.setVisibility(View.VISIBLE);

                            // the bitmap stays in use by the ImageView, so it is not recycled here
                            Bitmap bitmap = Code128Bitmaps.encodeBarcodeBitmap(item.text, 300, 40);
                            iv1.setImageBitmap(bitmap);
                            tv3.setText(item.text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 5:
                ImageView iv2 = (ImageView) holder.getView(R.id.iv);
                if (!StringUtils.isEmpty(item.data)) {
                    // The first three characters are dropped before the rest is decoded as the QR
                    // image path; empty data leaves the image untouched.
                    Bitmap bit1 = BitmapFactory.decodeFile(item.data.substring(3));
                    iv2.setImageBitmap(bit1);
                }

                break;
        }
    }

}
