/*
 * A centered dialog whose layout, chosen by layoutId, is only inflated in onCreate, which runs
 * when the dialog is first shown or created. Subclasses can override shouldCancel and initViews,
 * and dismissal clears the RxManager.
 */
package com.lorvatia.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.R;
import com.lorvatia.core.rx.RxManager;

public class ReportDialog extends Dialog {
    public TextView messageView;

    public View contentView;
    public Context context;

    public int layoutId = R.layout.dialog_input;

    @Override
    public void dismiss() {
        // rxManager is only created in onCreate, so it is null if the dialog is dismissed before
        // being created.
        if (rxManager != null){
            rxManager.clear();
        }
        super.dismiss();
    }

    public void initViews(){
        messageView = (TextView) findViewById(R.id.tv);
        // The layout must contain R.id.iv_close; the lookup result is used without a null check.
        findViewById(R.id.iv_close).setOnClickListener(v->{
            dismissSafely();
        });
    }

    public RxManager rxManager;

    public View getContentView(){
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        // layoutId has to be set before the first show, since it is read only here.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        if (contentView != null){
            setContentView(contentView);
        }
        // Returning false from shouldCancel keeps back presses and outside touches from closing
        // the dialog.
        setCanceledOnTouchOutside(shouldCancel());
        setCancelable(shouldCancel());

        rxManager = new RxManager();
        initViews();
    }

    public boolean shouldCancel(){
        return true;
    }

    public void setMessage(CharSequence msg){
        if (messageView != null){
            messageView.setText(msg);
        }
    }

    public void dismissSafely() {
        if (isShowing()){
            dismiss();
        }
    }

    public ReportDialog(@NonNull Context context) {
        super(context, R.style.StandardDialog);
        this.context = context;
    }

    public ReportDialog(@NonNull Context context, int layoutId) {
        super(context, R.style.StandardDialog);
        this.context = context;
        this.layoutId = layoutId;
    }
}
