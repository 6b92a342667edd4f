/* Stand-in for the CommonTitleBar library's title bar (no registry serves it): a bar with a back
 * button whose click reports action 1 to the listener. */
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class CommonTitleBar extends LinearLayout {
    private OnTitleBarListener listener;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(v -> {
            if (listener != null) listener.onClicked(v, 1, null);
        });
        addView(back);
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }
}
