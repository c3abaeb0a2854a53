/*
 * Full-width popup with camera, gallery and cancel buttons, built from the pop_pic layout. The
 * owner supplies the camera and gallery listeners; cancel, or a tap above the ll_pop panel,
 * dismisses it.
 */
package pos.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lzy.imagepicker.R;

public class SelectPicPopup extends PopupWindow {

    public View rootView;
    public Button cameraBtn;
    public Button selectBtn;
    public Button cancelBtn;
    public Context context;
    public View.OnClickListener galleryListener;
    public View.OnClickListener cameraListener;

    public SelectPicPopup(Activity context, View.OnClickListener galleryListener,
                          View.OnClickListener cameraListener) {
        super(context);
        this.context = context;
        // The listeners are stored before initViews runs because initViews attaches them to the
        // buttons; in the reverse order the buttons would get null listeners.
        this.galleryListener = galleryListener;
        this.cameraListener = cameraListener;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the popup sizes it through setWidth and setHeight below.
        rootView = inflater.inflate(R.layout.pop_pic, null);
        cameraBtn = (Button) rootView.findViewById(R.id.icon_btn_camera);
        selectBtn = (Button) rootView.findViewById(R.id.icon_btn_select);
        cancelBtn = (Button) rootView.findViewById(R.id.icon_btn_cancel);

        //点击camera启动相机
        cameraBtn.setOnClickListener(cameraListener);

        //点击打开相册
        selectBtn.setOnClickListener(galleryListener);

        //点击取消按钮或页面其他部分取消弹出框的显示
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置SelectPicPopupWindow的View
        this.setContentView(rootView);

        //设置SelectPicPopupWindow弹出窗口的出现动画效果
        this.setAnimationStyle(R.style.pop_anim_style);

        //设置SelectPicPopupWindow的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置SelectPicPopupWindow的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置SelectPicPopupWindow弹出窗口可以获得焦点
        this.setFocusable(true);

        //设置SelectPicPopupWindow选择框背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Handles touches that reach the root view: on finger-up, a y above the top of ll_pop lies
        // outside the panel and closes the popup. For example, with the panel top at 600, a tap at
        // 200 dismisses and a tap at 700 does not.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = rootViewOf(SelectPicPopup.this).findViewById(R.id.ll_pop).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every event so the root view consumes the touches it receives,
                // including ACTION_DOWN, which it must take in order to get the later ACTION_UP.
                return true;
            }
        });
    }

    public static View rootViewOf(SelectPicPopup popup) {
        return popup.rootView;
    }
}
