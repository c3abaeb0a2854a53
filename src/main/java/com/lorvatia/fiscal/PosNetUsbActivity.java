package com.lorvatia.fiscal;

import android.view.View;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.pos.R;

import app.fiscal.HexUtils;
import e.q.h.checksum.ReceiptFactory;
import e.q.h.checksum.ReceiptFrame;

/**
 * @desc 波兰posnet test screen: POSNET frames (STX text # CRC ETX) sent over the chosen link, USB by default.
 */
public class PosNetUsbActivity extends BaseFiscalActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_fiscal_posnet;
    }

    @Override
    public String getInputText() {
        return et.getText().toString();
    }

    @Override
    public void afterInitView() {
        super.afterInitView();
        View.OnClickListener listener = this::clickEvent;
        findViewById(R.id.btn_receipt).setOnClickListener(listener);
        findViewById(R.id.btn_feed).setOnClickListener(listener);
        findViewById(R.id.btn_cancel).setOnClickListener(listener);
        findViewById(R.id.btn_send).setOnClickListener(listener);
    }

    /** a one-line test receipt of 1.00 paid in cash */
    public ReceiptFrame buildTestReceipt(String name) {
        ReceiptFrame frame = new ReceiptFrame(charset);
        frame.buildFrame("trinit[TAB]bm0[TAB]");
        frame.buildFrame("trline[TAB]na" + name + "[TAB]vt0[TAB]pr100[TAB]il1[TAB]");
        frame.buildFrame("trpayment[TAB]ty0[TAB]wa100[TAB]re0[TAB]");
        frame.buildFrame("trend[TAB]to100[TAB]fp100[TAB]");
        return frame;
    }

    public void clickEvent(View v) {
        ReceiptFrame frame;
        switch (v.getId()) {
            case R.id.btn_receipt:
                frame = buildTestReceipt("Test");
                break;
            case R.id.btn_feed:
                frame = new ReceiptFactory().feedLine();
                break;
            case R.id.btn_cancel:
                frame = new ReceiptFrame(charset);
                frame.buildFrame("prncancel[TAB]");
                break;
            case R.id.btn_send:
                String text = getInputText();
                if (StringUtils.isEmpty(text)) {
                    showToast(getString(R.string.no_data));
                    return;
                }
                frame = new ReceiptFactory().fromText(text);
                break;
            default:
                return;
        }
        tvResult.setText(frame.getLog());
        sendData(HexUtils.hexToBytes(frame.getFrames()));
    }
}
