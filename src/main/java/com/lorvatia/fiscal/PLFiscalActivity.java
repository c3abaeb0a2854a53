package com.lorvatia.fiscal;

import android.view.View;

import com.lorvatia.core.utils.DateUtil;
import com.priratix.fiscal.pl.NovitusEsc;
import com.priratix.pos.R;

import app.escpos.util.ByteEncoder;
import app.fiscal.EscCommands;

/**
 * @desc 波兰税 (Novitus "bono" protocol) test screen: sends ESC P frames over the chosen link.
 */
public class PLFiscalActivity extends BaseFiscalActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_fiscal_pl;
    }

    @Override
    public String getInputText() {
        return et.getText().toString();
    }

    @Override
    public void afterInitView() {
        super.afterInitView();
        View.OnClickListener listener = this::clickEvent;
        findViewById(R.id.btn_bono).setOnClickListener(listener);
        findViewById(R.id.btn_test_print).setOnClickListener(listener);
        findViewById(R.id.btn_daily).setOnClickListener(listener);
        findViewById(R.id.btn_feed).setOnClickListener(listener);
    }

    public void clickEvent(View v) {
        EscCommands commands = new EscCommands();
        NovitusEsc esc;
        switch (v.getId()) {
            case R.id.btn_bono:
                esc = commands.buildBono(charset);
                break;
            case R.id.btn_test_print:
                esc = commands.buildTestPrint(charset);
                break;
            case R.id.btn_daily:
                esc = commands.buildDateHeader(charset, DateUtil.getCurDateStr("yyyy-MM-dd"));
                break;
            case R.id.btn_feed:
                esc = commands.buildFeed(charset);
                break;
            default:
                return;
        }
        byte[] data = ByteEncoder.toByteArray(commands.toBytes(esc));
        tvResult.setText(esc.getHex());
        sendData(data);
    }
}
