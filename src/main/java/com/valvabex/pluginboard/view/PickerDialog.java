package com.valvabex.pluginboard.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表对话框
 */
public class PickerDialog {

    public interface OnSelectListener {
        void onSelect(int index);
    }

    private final Activity activity;
    private int selection;
    private List<String> options = new ArrayList<>();
    private String header;
    private OnSelectListener listener;

    public PickerDialog(Activity activity) {
        this.activity = activity;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    /**
     * @param columns 列数 (目前只有单列)
     */
    public void setOptions(int columns, List<String> options) {
        this.options = options;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void open() {
        int checked = selection >= 0 && selection < options.size() ? selection : -1;
        new AlertDialog.Builder(activity)
                .setTitle(header)
                .setSingleChoiceItems(options.toArray(new String[0]), checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onSelect(which);
                        }
                    }
                })
                .show();
    }
}
