/*
 * Turns the items list into receipt images and a printer command stream. Each item's kind selects
 * a ReceiptRenderer drawing call. Its fontSize can switch the renderer to the title size or to
 * bigTextSize for that one draw, after which the default size is restored. printStitched renders
 * batches into separate bitmaps, appended in order to one EscPosBuilder; printSingleBitmap draws
 * everything on one canvas and saves it through saveTicketImage. Both crop each canvas to its
 * drawn content, then append a spacer, feed lines and a cut before handing the builder to the
 * PrinterSender, or in printStitched optionally to PrintService.
 */
package app.print.receipt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Layout;
import android.view.Gravity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.PathUtil;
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
import app.barcode.LogUtils2;
import app.printer.image.BitmapCrop;
import app.printer.image.RasterImageEncoder;
import app.printer.layout.ReceiptRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Renders a receipt into bitmaps via ReceiptRenderer, encodes them with
 * RasterImageEncoder and sends them through PrinterSender.
 *
 * - printStitched: chunks of 40 items, one bitmap per chunk
 * - printSingleBitmap: one bitmap for the whole receipt
 */
public class BitmapReceiptPrinter {
	/**
	 * Text size for kind-1 items whose fontSize equals FONT_BIG1. It is applied through
	 * setTextPaintSize instead of the title size.
	 */
	public int bigTextSize = 42;

	public List<PrintItem> items;

	public BitmapReceiptPrinter(List<PrintItem> items) {
		this.items = items;
	}

	/** Human-readable kind for the per-item print log. */
	public static String describeItem(PrintItem item) {
		// Builds a log label that starts with the kind number. Kinds 0 and 1 also append
		// item.text, kind 0 after a comma and kind 1 directly. Any kind outside 0..6 returns only
		// the number, so 9 gives "9".
		switch (item.kind) {
			case 0:
				return "0单数据," + item.text;
			case 1:
				return "1两条数据" + item.text;
			case 2:
				return "2细线";
			case 3:
				return "3覆盖数据";
			case 4:
				return "4条码";
			case 5:
				return "5二维码";
			case 6:
				return "6小票logo";
			default:
				return "" + item.kind;
		}
	}

	/** Render the receipt as stitched strips and print them. */
	public void printStitched(PrinterSender sender, String charset, int characters, int printerWidth) {
		// A width of 0 falls back to 560 dots, which makes charWidth 560 / 7 = 80.
		printerWidth = printerWidth == 0 ? 560 : printerWidth;
		int charWidth = printerWidth / 7;
		final int ITEMS_PER_BITMAP = 40;
		// The base text size comes from app preferences and is 24 when unset. The title size is 10
		// larger, so 24 gives 34.
		int fontSize = PreferenceManager.getInstance().getAppPrefs().getInt("app_print_font_size", 24);

		EscPosBuilder escBuilder = new EscPosBuilder();
		escBuilder.setCharset(StringUtils.isEmpty(charset) ? "UTF-8" : charset);
		escBuilder.init();

		// Only a value of 80 selects 46 characters per line; any other value, such as 58, gives
		// 32.
		int charsPerLine = characters == 80 ? 46 : 32;
		escBuilder.setCharsPerLine(charsPerLine);
		escBuilder.setPrintWidth((short) printerWidth);
		escBuilder.setJustify(EscPosBuilder.Justify.CENTER);
		escBuilder.newLine();

		List<List<PrintItem>> itemBatches = ListUtils.averageAssign(items, ITEMS_PER_BITMAP);
		for (List<PrintItem> currentBatch : itemBatches) {
			// Starting canvas height, trimmed to the drawn content after rendering. A batch of 40
			// items gives 40 * 2 * 12 + 1000 = 1960 pixels.
			int estimatedHeight = (currentBatch.size() * 2) * 12 + 1000;

			ReceiptRenderer receipt = new ReceiptRenderer(printerWidth, estimatedHeight, Color.WHITE);
			receipt.setCursorX(0);//设置关键参数

			receipt.setDefaultTextSize(fontSize);
			receipt.setTitleTextSize(fontSize + 10);

			receipt.setCharWidth(charWidth);
			// Dividers take their dash count from the builder, so setCharsPerLine must run before
			// this line.
			receipt.setDashCount(escBuilder.getCharsPerLine());
			receipt.drawLine(" ");

			for (int i = 0; i < currentBatch.size(); i++) {

				PrintItem printItem = currentBatch.get(i);
				if (printItem.kind == 3) {
					// The timestamp is written back into the caller's item, replacing any earlier
					// data, so each print shows the time of that call.
					printItem.data = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
					if(printItem.fontSize == FontSize.FONT_BIG.getValue()){
						// Title size is set for this one draw and the default is restored right
						// after, so the items that follow are not enlarged.
						receipt.applyTitleSize();
						receipt.drawLeftAndRight(printItem.text, printItem.data);
						receipt.applyDefaultSize();
					} else {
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
						// FONT_BIG1 draws at the fixed bigTextSize of 42, whatever the preference
						// font size is, then returns to the default size.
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
						// The barcode image path is taken from data after its first four
						// characters. Data shorter than four characters throws out of this method,
						// because no try surrounds this call.
						Bitmap codeBitmap = BitmapFactory.decodeFile(printItem.data.substring(4));
						receipt.drawImage(codeBitmap);
						receipt.drawAligned(Layout.Alignment.ALIGN_CENTER, printItem.text);
					} else {
						if (!StringUtils.isEmpty(printItem.text)) {
							try {
								// Without data, a 300 by 40 Code128 image is generated from text.
								// It is drawn between a blank line and the text, then recycled.
								// Any exception is printed and the rest of that item is skipped.
								final Bitmap codeBitmap = Code128Bitmaps.encodeBarcodeBitmap(printItem.text,300,40);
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
					// QR and logo items need non-null data. Kind 5 drops the first three
					// characters to get the file path; kind 6 uses data as the path unchanged.
					Bitmap qrBitmap = BitmapFactory.decodeFile(printItem.data.substring(3));
					receipt.drawImage(qrBitmap);
				} else if (printItem.kind == 6) {
					Bitmap logoBitmap = BitmapFactory.decodeFile(printItem.data);
					receipt.drawImage(logoBitmap);
				}
				LogUtils2.logMessage("bitmapPrint--item " + i + ", " + describeItem(printItem));
			}

			Bitmap bitmap = null;
			try {
				bitmap = receipt.getBitmap();
				// getContentHeight finds how far drawing actually reached. The crop keeps rows 0
				// up to that height, so the unused part of the estimated canvas is not printed.
				int realHeight = BitmapCrop.getContentHeight(bitmap);
				LogUtils2.logMessage("bitmapPrint-- bitmap height:" + bitmap.getHeight()+", real height:"+realHeight);
				bitmap = BitmapCrop.crop(bitmap,0,realHeight);
			} catch (Exception e) {
				// If getBitmap succeeded but measuring or cropping throws, bitmap still holds the
				// uncropped image and is printed anyway. If getBitmap itself throws, this batch is
				// skipped after the toast.
				ToastUtil.getInstance().showToast(TinkerApplication.getInstance(), new ErrData(e.getMessage()));
				LogUtils2.logMessage("bitmapPrint-- bitmap err:" + e.getMessage());
			}

			if (bitmap != null) {
				// The bitmap is recycled only after its raster bytes exist. Images are appended in
				// batch order, forming one continuous stream.
				byte[] escposData = RasterImageEncoder.toPrinterBytes(bitmap,  printerWidth,0);
				bitmap.recycle();
				escBuilder.appendRaw(ByteEncoder.encode(escposData));
			}
		}

		// After all images come a double-height space line and the preference feed count of blank
		// lines (default 2). Then a cut follows, whose third argument is the negation of
		// isAutoDrawer.
		escBuilder.setSize(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
		escBuilder.printText(" ");
		escBuilder.endLine();
		
		int feed = PreferenceManager.getInstance().getAppPrefs().getInt("app_print_feed", 2);
		for (int f = 0; f < feed; f++) {
			escBuilder.printText(" \n");
		}
		escBuilder.endLine();
		boolean isCutPaper = PosSettings.getInstance().isAutoDrawer();
		escBuilder.cut((byte) 0x03, true,!isCutPaper);

		//新的usb打印指令
		if(PosSettings.getInstance().isNewUsbPrint()) {
			// New USB mode sends the same bytes once, then copies - 1 more times, sleeping 1500 ms
			// on the calling thread before each repeat. For 3 copies that means three prints and
			// 3000 ms of waiting; an interrupt ends the loop by rethrowing unchecked.
			PrintService.getInstance().print(SampleApplication.getApp(), "CashPrinters", escBuilder.getBytes());
			int copies = sender.copies;
			if(copies>1) {
				for (int i = 1; i < copies; i++) {
					try {
						Thread.sleep(1500);
						PrintService.getInstance().print(SampleApplication.getApp(), "CashPrinters", escBuilder.getBytes());
					}catch (InterruptedException e){
						throw  new RuntimeException(e);
					}
				}
			}
		} else {
			sender.sendCommands(escBuilder);
			sender.printCopies();
		}
	}

	/** Render the whole receipt in one tall bitmap and print it. */
	public void printSingleBitmap(PrinterSender sender, String charset, int characters, int printerWidth) {
		printerWidth = printerWidth == 0 ? 560 : printerWidth;
		// One canvas holds every item, so its height scales with the whole list: 50 items give 50
		// * 4 * 24 + 2000 = 6800 pixels.
		int estimatedHeight = (items.size() * 4) * 24 + 2000;
		int charWidth = printerWidth / 7;
		int fontSize =  PreferenceManager.getInstance().getAppPrefs().getInt("app_print_font_size", 24);
		ReceiptRenderer receipt = new ReceiptRenderer(printerWidth, estimatedHeight, Color.WHITE);
		receipt.setCursorX(0);//设置关键参数

		receipt.setDefaultTextSize(fontSize);
		receipt.setTitleTextSize(fontSize + 10);

		receipt.setCharWidth(charWidth);
		receipt.drawLine(" ");

		for (int i = 0; i < items.size(); i++) {
			PrintItem printItem = items.get(i);
			if (printItem.kind == 3) {
				printItem.data = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
				if(printItem.fontSize == FontSize.FONT_BIG.getValue()){
					receipt.applyTitleSize();
					receipt.drawLeftAndRight(printItem.text, printItem.data);
					receipt.applyDefaultSize();
				} else {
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
				} else {
					receipt.drawLeftAndRight(printItem.text, printItem.data);
				}
			} else if (printItem.kind == 2) {
				receipt.drawCenteredWithDashes("- - - -");
			} else if (printItem.kind == 4) {
				if(printItem.data != null){
					Bitmap codeBitmap = BitmapFactory.decodeFile(printItem.data.substring(4));
					receipt.drawImage(codeBitmap);
					receipt.drawAligned(Layout.Alignment.ALIGN_CENTER, printItem.text);
				} else {
					if (!StringUtils.isEmpty(printItem.text)) {
						try {
							final Bitmap codeBitmap = Code128Bitmaps.encodeBarcodeBitmap(printItem.text, 300, 40);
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
		// Two blank lines are added to the bitmap itself, in addition to the feed lines sent
		// later.
		receipt.feedLines(2);
		Bitmap bitmap = null;
		try {
			// If exporting throws, bitmap stays null and nothing is sent. If a later step such as
			// cropping or saving throws, the last assigned bitmap is still printed.
			bitmap = receipt.exportBitmap(0);
			int realHeight = BitmapCrop.getContentHeight(bitmap);
			bitmap = BitmapCrop.crop(bitmap,0,realHeight);
			saveTicketImage(bitmap);
		} catch (Exception e) {
			ToastUtil.getInstance().showToast(TinkerApplication.getInstance(), new ErrData(e.getMessage()));
		}

		// Returning here sends nothing at all, not even init or cut, because the builder is only
		// created after this check.
		if (bitmap == null) {
			Logger.e("ReceiptImage", "bitmap is null");
			return;
		}
		EscPosBuilder escBuilder = new EscPosBuilder();
		escBuilder.setCharset(StringUtils.isEmpty(charset) ? "UTF-8" : charset);
		escBuilder.init();

		int charsPerLine = characters == 80 ? 46 : 32;
		escBuilder.setCharsPerLine(charsPerLine);
		escBuilder.setPrintWidth((short) printerWidth);
		escBuilder.setJustify(EscPosBuilder.Justify.CENTER);

		if (bitmap != null) {
			byte[] escposData = RasterImageEncoder.toPrinterBytes(bitmap, printerWidth, 0);
			bitmap.recycle();
			escBuilder.newLine();
			escBuilder.appendRaw(ByteEncoder.encode(escposData));
		}

		escBuilder.setSize(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
		escBuilder.printText(" ");
		escBuilder.endLine();
		
		int feed = PreferenceManager.getInstance().getAppPrefs().getInt("app_print_feed", 2);
		for (int f = 0; f < feed; f++) {
			escBuilder.printText(" \n");
		}
		escBuilder.endLine();
		boolean isCutPaper = PosSettings.getInstance().isAutoDrawer();
		escBuilder.cut((byte) 0x03, true,!isCutPaper);
		
		sender.sendCommands(escBuilder);
		sender.printCopies();
	}

	/**
	 * Writes the bitmap as PNG to tax_img.jpg in the ticket image directory, replacing earlier
	 * content. The quality value 100 has no effect on lossless PNG.
	 */
	public void saveTicketImage(final Bitmap bitmap) {
		File file = new File(PathUtil.getImagePath(TinkerApplication.getInstance(), "ticket"), "tax_img.jpg");
		try {
			file.createNewFile();
		} catch (IOException e) {
			// ignored, the write below reports nothing either
		}
		try {
			FileOutputStream fw = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fw);
			fw.flush();
			fw.close();
		} catch (IOException e) {
			// saving the image is best effort
		}
	}

}
