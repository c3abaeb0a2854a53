/*
 * Handles a tap on a held order's delete icon by asking for permission before anything is removed.
 * The fragment, row position and order are kept so the confirm callback can later delete that
 * exact row and its stored record.
 */
package app.member;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.priratix.db.greendao.HoldOrder;

import app.pos.login.DialogHelper;

public class HoldOrderDeleteClick implements View.OnClickListener {
    public final HoldOrderFragment fragment;
    public final int position;
    public final HoldOrder holdOrder;

    public HoldOrderDeleteClick(HoldOrderFragment fragment, int position, HoldOrder holdOrder) {
        this.fragment = fragment;
        this.position = position;
        this.holdOrder = holdOrder;
    }

    @Override
    public void onClick(View view) {
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.checkPermission((AppCompatActivity) fragment.getActivity(), HoldOrderFragment.getRxManager(fragment), new HoldOrderDeleteConfirm(this));
    }
}
