/*
 * Drives a Hungarian fiscal printer test screen: clickEvent sends each button to a handler that
 * builds or loads a payload and passes its bytes to sendData, which comes, along with et,
 * tvResult, charset, checkBox, mActivity and mRxManager, from BaseFiscalActivity. Most fixed
 * payloads are framed as QR0<c><dt>command</dt><d>data</d><z>true</z></c> plus CR LF, where data
 * is a GZIP-compressed, Base64-encoded string. After sending, several handlers decode that string
 * again and show the text in tvResult. The dialog path instead builds receipt XML from
 * user-entered items and payments and sends it through an Rx pipeline.
 */
package com.lorvatia.fiscal;

import android.util.Base64;
import android.view.View;

import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.pos.R;

import app.fiscal.HexUtils;
import app.fiscal.ItemNameFilter;
import app.order.convert.receipt.InvoicePayment;
import app.order.convert.receipt.ReceiptItem;
import app.order.convert.receipt.ReceiptXmlBuilder;
import app.util.codec.Base64Codec;
import app.util.codec.GzipCodec;
import app.device.dialog.FiscalReceiptDialog;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Func1;

/**
 * @desc 匈牙利发票
 */

public class HUFiscalActivity extends BaseFiscalActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_fiscal_hu;
    }

    /**
     * Runs ItemNameFilter on a fixed mix of Chinese and Hungarian text, using the HU fiscal type
     * value, and shows the original and filtered strings one above the other; trim only affects
     * the displayed result.
     */
    private void sendBluetooth() {
        ItemNameFilter cTextFilter = new ItemNameFilter();

        String txt = "中文英文" +
                "Sajtos kalács匈牙利语Sajtos kalács";
        String s = cTextFilter.filterForCountry(txt, app.fiscal.FiscalType.FISCAL_HU.getValue());

        tvResult.setText("原字符：" + txt + "\n过滤后：" + s.trim());
    }

    /**
     * Fills et with a fixed taxableInvoice sample: one item with a matching 25 HUF cash payment,
     * and three centered printable lines. btn_once calls this right before closeSerialPort, which
     * reads et, so this order decides what gets compressed.
     */
    private void saveSettings() {

        String invoice = "<taxableInvoice><items>\n" +
                "<item>\n" +
                "<id>0</id>\n" +
                "<itemType>NORMAL</itemType>\n" +
                "<name>Sajtos kalács</name>\n" +
                "<unitPrice>25</unitPrice>\n" +
                "<quantity>1</quantity>\n" +
                "<unit>db</unit>\n" +
                "<vat>A00</vat>" +
                "<description> </description> \n" +
                "</item>\n" +
                "\n </items>" +
                "<payments>\n" +
                "<payment>\n" +
                "<currency>HUF</currency>\n" +
                "<method>CASH</method>\n" +
                "<value>25</value>\n" +
                "<exchangeRate>1</exchangeRate>\n" +
                "</payment>\n" +
                "</payments>\n" +
                "<printableLines>\n" +
                "<printableLine>\n" +
                "<bold>false</bold>\n" +
                "<doubleheight>false</doubleheight>\n" +
                "<printableDatas>\n" +
                "<printableData>\n" +
                "<content>SampleBox</content>\n" +
                "<align>CENTER</align>\n" +
                "</printableData>\n" +
                "<printableData>\n" +
                "<content>Sample-Till</content>\n" +
                "<align>CENTER</align>\n" +
                "</printableData>\n" +
                "<printableData>\n" +
                "<content>sample-till.example</content>\n" +
                "<align>CENTER</align>\n" +
                "</printableData>\n" +
                "</printableDatas>\n" +
                "</printableLine>\n" +
                "</printableLines>\n" +
                "\n" +
                "\n" +
                "</taxableInvoice>";

        et.setText(invoice);
    }


    private void closeSerialPort() {
        // Removes only "\n"; indentation spaces and any "\r" stay in the XML, and trim touches
        // only the two ends.
        String s = et.getText().toString().replace("\n", "").trim();

        //步骤1：将xml 用GZIP压缩，再转成bytes
        //步骤2：再对压缩后的字节数据，转换成BASE64格式的字符串
        //发送的是固定的示例数据，不是上面编码的结果

        try {
            System.out.println("原串： ");
            System.out.println(s);
            System.out.println("-------------------------------------------------------------------------------");
            // The compressed bytes of s are encoded and logged only; the frame built below wraps
            // base64Code instead.
            byte[] bytes = GzipCodec.compress(s, "UTF-8");


            // Base64.DEFAULT wraps its output every 76 characters, so the newlines are stripped to
            // get a single-line string that can be compared with base64Code.
            String code = Base64.encodeToString(bytes, Base64.DEFAULT).replace("\n", "");
            System.out.println("BASE64编码后： ");
            System.out.println(code);
            System.out.println("-------------------------------------------------------------------------------");

            String base64Code = "H4sIAAAAAAAAA7VTW26CQBT9rol7YAN1sH9NJpMY1NjE2gbtAga4wkQY6HAxspx+dh1urDMDWpH2oyYNCXPOuZdzHwBFfuBBCk9yn4sQGBUIWcmGAwvsGTGXEn1vtU1dAFu9+M+TpZZPgg5KngGbQ3L8VM4OZG3OsbOLnW2usuNHwOWIEpukkysp8FWZig/uIyXfVMfeKy5RYM3GlJxx+wyLgibbCHuObObq7gygEZShEgWKXDKHkg7VyaQdaDi4a3DJaMHrDCTaeVtsYFgpBTKs2eJtTsmZ6UgGmOQR8yb+lJKW2EbSCtjYTNJArcEhTLiMwecIZpION/1cFPxb7fXip9rujbVJZwlKSDTfw1JI6CtGCPI0YluelkCJxVqL8kpnJCDiBE+xjnZpNOXIy55iZ88lmq48XiZeFWiTk6KDPBWxZN5stZn5lDTMtn/t8qvtOuMK7435vxmPkuo2b9JfD+mtnvRej7koufqHvwAbIaQS1AMAAA==";
            // Decodes the fixed payload back to text only for the log, so its content can be
            // checked against s printed above.
            String s1 = GzipCodec.decompressUtf8(Base64Codec.decodeToBytes(base64Code));
            System.out.println("BASE64解码后：");
            System.out.println(s1);

            System.out.println("-------------------------------------------------------------------------------");

            // Unlike the other handlers, this frame puts a newline on each side of the data inside
            // <d>. Writing it into et replaces the XML, so getInputText returns the frame from now
            // on.
            String content2 = String.format("QR0<c><dt>PRINTEMPTIES</dt><d>\n%s\n</d><z>true</z></c>\r\n", base64Code);
            et.setText(content2);

            System.out.println("最终发送数据：");
            System.out.println(content2);
            System.out.println("-------------------------------------------------------------------------------");

            // Every character of the frame is ASCII, so the bytes are the same under any
            // ASCII-compatible charset.
            byte[] bytes1 = content2.getBytes(charset);
            String hex1 = HexUtils.bytesToSpacedHex(bytes1);
            System.out.println("-------------------------------------------------------------------------------");
            System.out.println("==hex1:" + hex1);

            sendData(bytes1);

            tvResult.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss") + "原始XML:" + s + "\n \n发送数据：\n" + content2 + "\n \nHex1：\n" + hex1.toString());

        } catch (Exception e) {
            // A failure before sendData means nothing is sent; a failure after it still shows a
            // toast, even though the data already went out.
            showToast(e.getMessage());
        }


    }

    /**
     * Sends a PRINTNONTAXABLERECEIPT frame that wraps a fixed compressed string, then decodes
     * code2 and shows the resulting text.
     */
    private void closeSerialPortControl() {
        try {
            String code = "H4sIAAAAAAAAA8WSsWrDMBCG90LfwX2AoJDGSQchKGk6hRJSv8DZutjCiiysC5S8RR8ho4cMXTJ0FXmvyjYd4sylaDl9+k+/7kfcVCaBD0g1bjBDZUlwJUU8Bymn0y2ms/l0jDKdTGI5i5/SxxjGGcw4C6L7O46KROJPdu84a+sOabFCf6r9sYO6hbZWhlqTlTLoAhmyVpRWWgqq98hZVwYkq30QFKjygsQWtAtnV+z6phcgcGJIWpBVhtCQeI7Wi9HaN+ZA/ljnvrFRCTZzlQaKdpev0p+lKh84+20IvaBVbsRi+ZYsN5z1u86X3diw26ew4Zz9+p/x33dQ02gBroheUReXzwg0WP8d1VC2gZR4QB2ovUrIn507YIiGCMk3zqH+24AGrJfd/tQfH+Qq8r0CAAA=";
            String content2 = String.format("QR0<c><dt>PRINTNONTAXABLERECEIPT</dt><d>%s</d><z>true</z></c>\r\n", code);
            sendData(content2.getBytes(charset));
            // Shown only if sendData returns without throwing. A decode error below still reaches
            // the catch, after the frame has been sent.
            showSendSuccessToast();
            String code2 = "H4sIAAAAAAAAA8WSsWrDMBCG90LfwX2AoJDGSQchKGk6hRJSv8DZutjCiiysC5S8RR8ho4cMXTJ0FXmvyjYd4sylaDl9+k+/7kfcVCaBD0g1bjBDZUlwJUU8Bymn0y2ms/l0jDKdTGI5i5/SxxjGGcw4C6L7O46KROJPdu84a+sOabFCf6r9sYO6hbZWhlqTlTLoAhmyVpRWWgqq98hZVwYkq30QFKjygsQWtAtnV+z6phcgcGJIWpBVhtCQeI7Wi9HaN+ZA/ljnvrFRCTZzlQaKdpev0p+lKh84+20IvaBVbsRi+ZYsN5z1u86X3diw26ew4Zz9+p/x33dQ02gBroheUReXzwg0WP8d1VC2gZR4QB2ovUrIn507YIiGCMk3zqH+24AGrJfd/tQfH+Qq8r0CAAA=";
            String result = GzipCodec.decompressUtf8(Base64Codec.decodeToBytes(code2));
            tvResult.setText(result);
        } catch (Exception e) {
            // If the first toast throws, the inner catch logs that exception and tries again with
            // its own message; a failure there propagates out.
            try {
                e.printStackTrace();
                ToastUtil.getInstance().showToast(mActivity, e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
                ToastUtil.getInstance().showToast(mActivity, e1.getMessage());
            }
        }
    }

    /**
     * Parses a fixed spaced hex string into bytes, converts them back to spaced hex, and shows
     * whether the two match, ignoring case, before sending the raw bytes. These bytes do not
     * depend on charset.
     */
    private void openSerialPort() {
        try {
            // 固定的十六进制报文，转换回字节后与再次转出的十六进制比较
            String hex0 = "51 52 30 3C 63 3E 3C 64 74 3E 50 52 49 4E 54 4E 4F 4E 54 41 58 41 42 4C 45 52 45 43 45 49 50 54 3C 2F 64 74 3E 3C 64 3E 48 34 73 49 41 41 41 41 41 41 41 41 41 38 57 53 73 57 72 44 4D 42 43 47 39 30 4C 66 77 58 32 41 6F 4A 44 47 53 51 63 68 4B 47 6B 36 68 52 4A 53 76 38 44 5A 75 74 6A 43 69 69 79 73 43 35 53 38 52 52 38 68 6F 34 63 4D 58 54 4A 30 46 58 6D 76 79 6A 59 64 34 73 79 6C 61 44 6C 39 2B 6B 2B 2F 37 6B 66 63 56 43 61 42 44 30 67 31 62 6A 42 44 5A 55 6C 77 4A 55 55 38 42 79 6D 6E 30 79 32 6D 73 2F 6C 30 6A 44 4B 64 54 47 49 35 69 35 2F 53 78 78 6A 47 47 63 77 34 43 36 4C 37 4F 34 36 4B 52 4F 4A 50 64 75 38 34 61 2B 73 4F 61 62 46 43 66 36 72 39 73 59 4F 36 68 62 5A 57 68 6C 71 54 6C 54 4C 6F 41 68 6D 79 56 70 52 57 57 67 71 71 39 38 68 5A 56 77 59 6B 71 33 30 51 46 4B 6A 79 67 73 51 57 74 41 74 6E 56 2B 7A 36 70 68 63 67 63 47 4A 49 57 70 42 56 68 74 43 51 65 49 37 57 69 39 48 61 4E 2B 5A 41 2F 6C 6A 6E 76 72 46 52 43 54 5A 7A 6C 51 61 4B 64 70 65 76 30 70 2B 6C 4B 68 38 34 2B 32 30 49 76 61 42 56 62 73 52 69 2B 5A 59 73 4E 35 7A 31 75 38 36 58 33 64 69 77 32 36 65 77 34 5A 7A 39 2B 70 2F 78 33 33 64 51 30 32 67 42 72 6F 68 65 55 52 65 58 7A 77 67 30 57 50 38 64 31 56 43 32 67 5A 52 34 51 42 32 6F 76 55 72 49 6E 35 30 37 59 49 69 47 43 4D 6B 33 7A 71 48 2B 32 34 41 47 72 4A 66 64 2F 74 51 66 48 2B 51 71 38 72 30 43 41 41 41 3D 3C 2F 64 3E 3C 7A 3E 74 72 75 65 3C 2F 7A 3E 3C 2F 63 3E 0D 0A ";
            // Spaces are stripped so that only hex digits reach hexToBytes.
            byte[] content = HexUtils.hexToBytes(hex0.replace(" ", ""));
            String hex1 = HexUtils.bytesToSpacedHex(content);
            System.out.println(charset + "===>hex0=" + hex0.replace(" ", ""));
            System.out.println(charset + "===>hex1=" + hex1.replace(" ", ""));
            // hex0 is compared with its spaces and trailing space kept, so the result is true only
            // if bytesToSpacedHex uses the same separator layout.
            System.out.println(charset + "===>hex0=hex1:" + hex0.equalsIgnoreCase(hex1));
            tvResult.setText("send2 hex0 hex1 " + hex0.equalsIgnoreCase(hex1) + "\nhex0:" + hex0 + "\n\nhex1:" + hex1);
            sendData(content);
            ToastUtil.getInstance().showToast(mActivity, "已发送1");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
    }

    /**
     * Sends a PRINTRECEIPT frame that wraps a fixed compressed string, then shows the decoded text
     * of s.
     */
    private void openSerialPortControl() {
        try {
            String code = "H4sIAAAAAAAAA7VTW26CQBT9rol7YAN1sH9NJpMY1NjE2gbtAga4wkQY6HAxspx+dh1urDMDWpH2oyYNCXPOuZdzHwBFfuBBCk9yn4sQGBUIWcmGAwvsGTGXEn1vtU1dAFu9+M+TpZZPgg5KngGbQ3L8VM4OZG3OsbOLnW2usuNHwOWIEpukkysp8FWZig/uIyXfVMfeKy5RYM3GlJxx+wyLgibbCHuObObq7gygEZShEgWKXDKHkg7VyaQdaDi4a3DJaMHrDCTaeVtsYFgpBTKs2eJtTsmZ6UgGmOQR8yb+lJKW2EbSCtjYTNJArcEhTLiMwecIZpION/1cFPxb7fXip9rujbVJZwlKSDTfw1JI6CtGCPI0YluelkCJxVqL8kpnJCDiBE+xjnZpNOXIy55iZ88lmq48XiZeFWiTk6KDPBWxZN5stZn5lDTMtn/t8qvtOuMK7435vxmPkuo2b9JfD+mtnvRej7koufqHvwAbIaQS1AMAAA==";
            String content = String.format("QR0<c><dt>PRINTRECEIPT</dt><d>%s</d><z>true</z></c>\r\n", code);
            sendData(content.getBytes(charset));
            showSendSuccessToast();
            String s = "H4sIAAAAAAAAA7VTW26CQBT9rol7YAN1sH9NJpMY1NjE2gbtAga4wkQY6HAxspx+dh1urDMDWpH2oyYNCXPOuZdzHwBFfuBBCk9yn4sQGBUIWcmGAwvsGTGXEn1vtU1dAFu9+M+TpZZPgg5KngGbQ3L8VM4OZG3OsbOLnW2usuNHwOWIEpukkysp8FWZig/uIyXfVMfeKy5RYM3GlJxx+wyLgibbCHuObObq7gygEZShEgWKXDKHkg7VyaQdaDi4a3DJaMHrDCTaeVtsYFgpBTKs2eJtTsmZ6UgGmOQR8yb+lJKW2EbSCtjYTNJArcEhTLiMwecIZpION/1cFPxb7fXip9rujbVJZwlKSDTfw1JI6CtGCPI0YluelkCJxVqL8kpnJCDiBE+xjnZpNOXIy55iZ88lmq48XiZeFWiTk6KDPBWxZN5stZn5lDTMtn/t8qvtOuMK7435vxmPkuo2b9JfD+mtnvRej7koufqHvwAbIaQS1AMAAA==";
            String result = GzipCodec.decompressUtf8(Base64Codec.decodeToBytes(s));
            tvResult.setText(result);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
    }

    private void sendSerialText() {
        try {
            // A format template with the same PRINTEMPTIES command as closeSerialPort, but with no
            // newlines around the data.
            String s = "QR0<c><dt>PRINTEMPTIES</dt><d>%s</d><z>true</z></c>\r\n";
            String code = "H4sIAAAAAAAAA7MpSaxITMpJDUpNTs0sKLGzySxJzS224+UCM8B0ip2BjT6QhIqFVBak2vn5B/k6+gCFYQJAybzE3FQ7t9SMwyuLFLJT8ypBtIGOqUJ2uo0+WA6opjQvsySgKDM51c7IAmgqgguUKyxNzCvJLKm0M7XRh7OheuxSkiCqQQJliSV2TgZA7SAGkK8PdSovFyeEDXa/PprPeLkA2IhlcuwAAAA=";
            // Each handler sends its frame before decoding the payload, so a decode failure still
            // leaves the frame sent.
            String content = String.format(s, code);
            sendData(content.getBytes(charset));
            showSendSuccessToast();
            String result = GzipCodec.decompressUtf8(Base64Codec.decodeToBytes(code));
            tvResult.setText(result);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
    }

    /**
     * Butterknife binds only the listed ids, so the switch never sees any other view. btn_once
     * runs saveSettings and then closeSerialPort, and btn_copy copies whatever tvResult shows.
     */
    @OnClick({
            R.id.btn_once,
            R.id.btn_send1,
            R.id.btn_send2,
            R.id.btn_cash_card,
            R.id.btn_return,
            R.id.btn_test,
            R.id.btn_filter,
            R.id.btn_copy
    })
    public void clickEvent(View v) {

        switch (v.getId()) {
            case R.id.btn_once:
                saveSettings();
                closeSerialPort();
                break;
            case R.id.btn_send1:
                closeSerialPortControl();
                break;
            case R.id.btn_send2:
                openSerialPort();
                break;
            case R.id.btn_cash_card:
                openSerialPortControl();
                break;
            case R.id.btn_return:
                sendSerialText();
                break;
            case R.id.btn_test:
                sendSerialControl();
                break;
            case R.id.btn_filter:
                sendBluetooth();
                break;
            case R.id.btn_copy:
                UIHelper.copy(mActivity, tvResult.getText().toString());
                ToastUtil.getInstance().showToast(mActivity, "已复制到剪切板");
                break;
        }
    }

    /**
     * Cleans text in two passes. First, each character from U+4E00 to U+9FA5 becomes a space. Then
     * only whitelisted characters are kept and joined in order, and everything else, including
     * newlines and "!", is dropped. Example: "Ab中ő!" becomes "Ab ő!" and then "Ab ő".
     */
    public String openUsbDevice(String orignal) {
        String result = orignal;
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(result);
        result = m.replaceAll(" ");

        //保留字母、数字、空格、部分符号和匈牙利字母
        String regEx2 = "[a-zA-Z0-9]|[+_*/.,';\\- ]|[ÁáÉéÍíÓóÖöŐőÚúÜüŰű]";
        Pattern p2 = Pattern.compile(regEx2);
        Matcher m2 = p2.matcher(result);
        // Collects each match in order; characters between matches are not copied.
        StringBuffer buffer = new StringBuffer();
        while (m2.find()) {
            buffer.append(m2.group());
        }

        return buffer.toString();

    }

    @Override
    public void afterInitView() {
        // Base setup runs first, then checkBox starts out ticked.
        super.afterInitView();
        checkBox.setChecked(true);
    }


    @Override
    public String getInputText() {
        // Returns et unmodified, newlines included, unlike closeSerialPort, which strips them.
        return et.getText().toString();
    }


    private void sendSerialControl() {

        // Opens the receipt dialog under the tag "huFiscal"; on confirm, the taxed flag, id, items
        // and payments go to sendInvoice, which ignores the id.
        FiscalReceiptDialog dialog = new FiscalReceiptDialog();
        dialog.show(getSupportFragmentManager(), "huFiscal");
        dialog.setConfirmListener(new FiscalReceiptDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean isTaxed, String id, List<ReceiptItem> items, List<InvoicePayment> payments) {
                sendInvoice(isTaxed, id, items, payments);
            }
        });
    }

    /**
     * Wraps building and sending in Observable.just; the "invoice" value is ignored, and the work
     * runs on whatever schedulers normalSchedulers applies. The RxSubscriber reports errors as
     * toasts.
     */
    private void sendInvoice(final boolean isTaxed, final String id, final List<ReceiptItem> items, final List<InvoicePayment> payments) {
        mRxManager.add(Observable.just("invoice").map(new Func1<String, Object>() {

            @Override
            public Object call(String s) {
                try {
                    // This XML is sent as plain bytes, with no GZIP, no Base64 and no QR0 frame,
                    // unlike the fixed test payloads.
                    String xml = new ReceiptXmlBuilder().buildReceiptXml(items, payments, isTaxed);

                    System.out.println("==send xml" + "------------------------------------------------------------------------------");
                    System.out.println(xml);

                    // If charset is not supported, getBytes throws UnsupportedEncodingException,
                    // which is only logged. Nothing is sent, and null still goes to _onNext.
                    // Runtime exceptions from the builder or sendData leave map and reach
                    // _onError.
                    byte[] bytes1 = xml.getBytes(charset);
                    sendData(bytes1);

                    String hex1 = HexUtils.bytesToSpacedHex(bytes1);
                    System.out.println("==hex1:" + "------------------------------------------------------------------------------");
                    System.out.println(hex1);


                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).compose(RxSchedulers.<Object>normalSchedulers()).subscribe(new RxSubscriber<Object>(mActivity, "发送中...") {
            @Override
            public void _onNext(Object o, int id) {

            }

            @Override
            public void _onError(ErrData errData) {
                ToastUtil.getInstance().showToast(mActivity, errData);
            }
        }));

    }
}
