/*
 * Renders the items list into bitmaps in batches, saving each one to external storage and
 * appending its raster bytes to a single EscPosBuilder. The per-kind drawing matches printStitched
 * in BitmapReceiptPrinter, but canvases are exported with exportBitmap(100) instead of being
 * cropped, and no per-item log is written. After the last batch come the same spacer, preference
 * feed lines and cut. The builder then goes to PrintService, with a 1000 ms gap between copies,
 * when the new USB setting is on, and to the PrinterSender otherwise.
 */
package app.print.receipt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.text.Layout;
import android.view.Gravity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.tinker.SampleApplication;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.device.usb.PrintService;
import app.escpos.util.ByteEncoder;
import app.escpos.command.EscPosBuilder;
import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.barcode.Code128Bitmaps;
import app.printer.image.RasterImageEncoder;
import app.printer.layout.ReceiptRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Prints a receipt as vertically stitched bitmap chunks.
 *
 * Items are split into chunks of 100, each chunk is rendered into a
 * ReceiptRenderer bitmap, saved to external storage, encoded to raster bytes
 * and appended to the EscPosBuilder.
 */
public class ChunkedReceiptPrinter {
	/**
	 * Fixed text size for kind-1 items with fontSize FONT_BIG1, used in place of the preference
	 * size for that one draw.
	 */
	public int bigTextSize = 42;

	public List<PrintItem> items;

	public ChunkedReceiptPrinter(List<PrintItem> items) {
		this.items = items;
	}

	/** Render + encode + send the receipt. */
	public void printInChunks(PrinterSender sender, String charset, int characters, int printerWidth) {
		// A width of 0 falls back to 560 dots, making charWidth 560 / 7 = 80.
		printerWidth = printerWidth == 0 ? 560 : printerWidth;
		int charWidth = printerWidth / 7;
		final int ITEMS_PER_BITMAP = 100;
		int fontSize = PreferenceManager.getInstance().getAppPrefs().getInt("app_print_font_size", 24);

		EscPosBuilder escBuilder = new EscPosBuilder();
		escBuilder.setCharset(StringUtils.isEmpty(charset) ? "UTF-8" : charset);
		escBuilder.init();

		// A value of 80 gives 46 characters per line; every other value gives 32.
		int charsPerLine = characters == 80 ? 46 : 32;
		escBuilder.setCharsPerLine(charsPerLine);
		escBuilder.setPrintWidth((short) printerWidth);
		escBuilder.setJustify(EscPosBuilder.Justify.CENTER);
		escBuilder.newLine();

		List<List<PrintItem>> itemBatches = ListUtils.averageAssign(items, ITEMS_PER_BITMAP);
		for (List<PrintItem> currentBatch : itemBatches) {
			// Each batch gets a fresh canvas sized from its own count: a full batch of 100 gives
			// 100 * 4 * 24 + 2000 = 11600 pixels.
			int estimatedHeight = (currentBatch.size() * 4) * 24 + 2000;
			ReceiptRenderer receipt = new ReceiptRenderer(printerWidth, estimatedHeight, Color.WHITE);
			receipt.setCursorX(0);//设置关键参数

			receipt.setDefaultTextSize(fontSize);
			receipt.setTitleTextSize(fontSize + 10);

			receipt.setCharWidth(charWidth);
			// Dash count for dividers comes from the builder, so setCharsPerLine above must run
			// first.
			receipt.setDashCount(escBuilder.getCharsPerLine());
			receipt.drawLine(" ");

			for (int i = 0; i < currentBatch.size(); i++) {
				PrintItem printItem = currentBatch.get(i);
				if (printItem.kind == 3) {
					// The current time overwrites the item's data in the caller's list before
					// drawing.
					printItem.data = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
					if(printItem.fontSize == FontSize.FONT_BIG.getValue()){
						receipt.applyTitleSize();
						receipt.drawLeftAndRight(printItem.text, printItem.data);
						receipt.applyDefaultSize();
					}else{
						receipt.drawLeftAndRight(printItem.text, printItem.data);
					}
				} else if (printItem.kind == 0) {
					Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
					if (printItem.gravity == Gravity.CENTER) {
						align = Layout.Alignment.ALIGN_CENTER;
					} else if (printItem.gravity == Gravity.RIGHT) {
						align = Layout.Alignment.ALIGN_OPPOSITE;
					}
					if(printItem.fontSize == FontSize.FONT_BIG.getValue()) {
						receipt.applyTitleSize();
						receipt.drawAligned(align, printItem.text);
						receipt.applyDefaultSize();
					} else {
						receipt.drawAligned(align, printItem.text);
					}
				} else if (printItem.kind == 1) {
					if(printItem.fontSize == FontSize.FONT_BIG.getValue()) {
						receipt.applyTitleSize();
						receipt.drawLeftAndRight(printItem.text, printItem.data);
						receipt.applyDefaultSize();
					} else if(printItem.fontSize == FontSize.FONT_BIG1.getValue()){
						receipt.setTextPaintSize(bigTextSize);
						receipt.drawLeftAndRight(printItem.text, printItem.data);
						receipt.applyDefaultSize();
					} else if (printItem.columnMode == 1) {
						if (printItem.columns != null) {
							receipt.drawFourColumns(
								printItem.columns.name,
								printItem.columns.quantity,
								printItem.columns.price,
								printItem.columns.amount
							);
						}
					} else {
						receipt.drawLeftAndRight(printItem.text, printItem.data);
					}
				} else if (printItem.kind == 2) {
					receipt.drawCenteredWithDashes("- - - -");
				} else if (printItem.kind == 4) {
					if(printItem.data != null){
						// The first four characters of data are skipped to reach the image path.
						// Kind 5 below skips three, and kind 6 uses data whole.
						Bitmap codeBitmap = BitmapFactory.decodeFile(printItem.data.substring(4));
						receipt.drawImage(codeBitmap);
						receipt.drawAligned(Layout.Alignment.ALIGN_CENTER, printItem.text);
					} else {
						if (!StringUtils.isEmpty(printItem.text)) {
							try {
								// Code128 fallback at 300 by 40 when there is no data path. Errors
								// are printed, leaving the item empty or only partly drawn.
								Bitmap codeBitmap = Code128Bitmaps.encodeBarcodeBitmap(printItem.text,300,40);
								receipt.drawAligned(Layout.Alignment.ALIGN_CENTER, " ");
								receipt.drawImage(codeBitmap);
								receipt.drawAligned(Layout.Alignment.ALIGN_CENTER, printItem.text);
								if (codeBitmap != null)
									codeBitmap.recycle();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else if (printItem.kind == 5) {
					Bitmap qrBitmap = BitmapFactory.decodeFile(printItem.data.substring(3));
					receipt.drawImage(qrBitmap);
				} else if (printItem.kind == 6) {
					Bitmap logoBitmap = BitmapFactory.decodeFile(printItem.data);
					receipt.drawImage(logoBitmap);
				}
			}

			Bitmap bitmap = null;

			try {
				// The image is exported without cropping. saveTaxImage runs inside the same try,
				// so if it throws, the toast appears but the already assigned bitmap is still
				// printed.
				bitmap = receipt.exportBitmap(100);
				saveTaxImage(bitmap);
			} catch (Exception e) {
				ToastUtil.getInstance().showToast(TinkerApplication.getInstance(), new ErrData(e.getMessage()));
			}

			if (bitmap != null) {
				// Bytes are produced before recycling, and each batch's image is appended after
				// the previous one.
				byte[] escposData = RasterImageEncoder.toPrinterBytes(bitmap,  printerWidth,0);
				bitmap.recycle();
				escBuilder.appendRaw(ByteEncoder.encode(escposData));
			}
		}

		// The trailer is a double-height space, the preference feed lines (default 2), then a cut
		// whose third argument is the negation of isAutoDrawer.
		escBuilder.setSize(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
		escBuilder.printText(" ");
		escBuilder.endLine();
		
		int feed = PreferenceManager.getInstance().getAppPrefs().getInt("app_print_feed", 2);
		for (int f = 0; f < feed; f++) {
			escBuilder.printText(" \n");
		}
		escBuilder.endLine();
		boolean isCutPaper = PosSettings.getInstance().isAutoDrawer();
		escBuilder.cut((byte) 0x03,true, !isCutPaper);

		//新的usb打印指令
		if(PosSettings.getInstance().isNewUsbPrint()) {
			// Sends the same bytes once, then copies - 1 more times with a 1000 ms sleep before
			// each repeat. An interrupt ends the loop by rethrowing unchecked.
			PrintService.getInstance().print(SampleApplication.getApp(), "CashPrinters", escBuilder.getBytes());
			int copies = sender.copies;
			if(copies>1) {
				for (int i = 1; i < copies; i++) {
					try {
						Thread.sleep(1000);
						PrintService.getInstance().print(SampleApplication.getApp(), "CashPrinters", escBuilder.getBytes());
					}catch (InterruptedException e){
						throw  new RuntimeException(e);
					}
				}
			}
		} else {
			// Otherwise the PrinterSender sends the commands and prints its copies.
			sender.sendCommands(escBuilder);
			sender.printCopies();
		}
	}

	/**
	 * Deletes any earlier tax_img2.jpg in the external storage root and writes the bitmap there as
	 * PNG. Only IOException is caught, and its message is read but not reported.
	 */
	public void saveTaxImage(final Bitmap bitmap) {
		try {
			String dir = Environment.getExternalStorageDirectory().getPath();
			File file = new File(dir, "tax_img2.jpg");
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream fw = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fw);
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.getMessage();
		}
	}
}
