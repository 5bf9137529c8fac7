/*
 * Shows a titleless confirm/cancel dialog from an inflated layout and reports button presses to an
 * optional OnConfirmListener. The two-argument constructor builds the views and wires both
 * buttons. The three-argument one stores the listener after that build, which works because the
 * click handlers read the field only when a button is pressed.
 */
package com.talveno.android.am.smartshop.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talveno.android.am.R;

public class SmartShopAlterDialog extends Dialog {

    private Context context;
    private OnConfirmListener onConfirmListener;
    private Button cancel;
    private Button confirm;

    /**
     * Callback pair for the two buttons; cancle runs after the dialog has already been dismissed,
     * while confirm leaves dismissal to the implementer.
     */
    public interface OnConfirmListener {
        void confirm();

        void cancle();
    }

    public SmartShopAlterDialog(Context context, int theme,
            OnConfirmListener onConfirmListener) {
        // Delegating first builds all views and click handlers; the listener assigned on the next
        // lines is picked up later because each handler reads the field at click time.
        this(context, theme);
        this.context = context;
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * This constructor leaves the listener null, so presses of either button made through it alone
     * are not reported.
     */
    public SmartShopAlterDialog(Context context, int theme) {
        super(context, theme);
        View view = LayoutInflater.from(context)
                .inflate(
                        R.layout.smart_shop_choose_goshop_dialog, null);
        cancel = (Button) view.findViewById(R.id.btn_cancel);
        confirm = (Button) view.findViewById(R.id.btn_confirm);
        // Confirm does not dismiss the dialog, so the listener must close it if needed.
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (onConfirmListener != null) {
                    onConfirmListener.confirm();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissal happens before the callback, so cancle sees an already closed dialog.
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.cancle();
                }
            }
        });
        // Must run before setContentView; Android rejects window feature requests once content has
        // been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout linearLayout = (RelativeLayout) view
                .findViewById(R.id.dialog_smart_shop_choose_goshop);
        this.setContentView(linearLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

    }

}
