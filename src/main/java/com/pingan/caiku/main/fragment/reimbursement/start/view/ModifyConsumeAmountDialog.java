/*
 * Amount-entry dialog with a title, an input field and OK and cancel buttons, built on
 * BaseCustomDialog through its layout, concerned-id and initView hooks. It asks for the keyboard
 * on start and hides it again on dismiss.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnonia.caiku.common.util.TextEditUtils;
import com.garnonia.caiku.common.util.Util;
import com.garnonia.caiku.widget.view.dialog.BaseCustomDialog;
import com.pingan.caiku.R;

import java.util.ArrayList;
import java.util.List;

public class ModifyConsumeAmountDialog extends BaseCustomDialog {

    /**
     * Set only in initView, so it is still null if dismiss runs before the view was built, which
     * dismiss checks for.
     */
    private EditText mInputEdit;

    public ModifyConsumeAmountDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity, onClickListener);
    }

    @Override
    protected boolean isShowKeyboardWhenStart() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_modify_consume_amount_title_et_ok_cancel;
    }

    @Override
    protected List<Integer> getConcernedIds() {
        List<Integer> ids = new ArrayList<>();
        ids.add(R.id.custom_dialog_cancel_btn);
        ids.add(R.id.custom_dialog_ok_btn);
        ids.add(R.id.custom_dialog_title_tv);
        // Unlike the other dialogs here, the title and input views are listed among the concerned
        // ids alongside the two buttons.
        ids.add(R.id.custom_dialog_input_edit);
        return ids;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.custom_dialog_title_tv)).setText(
                "金额需小于或等于订单金额");
        mInputEdit = (EditText) view.findViewById(R.id.custom_dialog_input_edit);
        mInputEdit.setHint("￥300");
        TextEditUtils.setSelectionLast(mInputEdit);
    }

    @Override
    public void dismiss() {
        // The null check guards against dismissing before initView has run, and the keyboard is
        // hidden before the base dismiss.
        if (mInputEdit != null) {
            Util.hideSoftInput(mInputEdit);
        }
        super.dismiss();
    }
}
