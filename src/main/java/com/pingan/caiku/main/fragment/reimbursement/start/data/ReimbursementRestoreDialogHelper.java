/*
 * Decides whether to offer the locally cached reimbursement before opening
 * StartReimbursementActivity. show reads the local cache key. With nothing cached it clears the
 * shared bean in DataReimbursementBusiness and opens the activity at once; otherwise it shows a
 * restore dialog with this helper as its click listener. A click either deletes the local cache
 * entry or loads it into the shared bean, and both paths then open the same activity with request
 * code 1.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.data;

import android.app.Activity;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.IntentUtil;
import com.pingan.caiku.R;
import com.pingan.caiku.main.fragment.reimbursement.start.StartReimbursementActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.SubmitReimbursementBean;
import com.pingan.caiku.main.fragment.reimbursement.start.view.ReimbursementRestoreDialog;

@Instrumented
public class ReimbursementRestoreDialogHelper implements View.OnClickListener {

    private Activity mActivity;
    private ReimbursementCacheManager mReimbursementCacheManager;
    private ReimbursementRestoreDialog mReimbursementRestoreDialog;

    public ReimbursementRestoreDialogHelper(Activity activity) {
        mActivity = activity;
    }

    public void show() {
        // The cache manager is fetched here rather than in the constructor, so onClick depends on
        // show having run first.
        if (mReimbursementCacheManager == null) {
            mReimbursementCacheManager = ReimbursementCacheManager.getInstance(mActivity);
        }
        SubmitReimbursementBean submitReimbursementBean = mReimbursementCacheManager.get(mReimbursementCacheManager.getReimbursementKey(false)); // 本地缓存
        if (submitReimbursementBean == null) {
            DataReimbursementBusiness.setSubmitReimbursementBean(null);
            IntentUtil.startActivityForResult(mActivity, StartReimbursementActivity.class, 1);
        } else {
            // Any open dialog is dismissed before a new one replaces it, so this helper shows at
            // most one at a time.
            if (mReimbursementRestoreDialog != null) {
                mReimbursementRestoreDialog.dismiss();
                mReimbursementRestoreDialog = null;
            }
            mReimbursementRestoreDialog = new ReimbursementRestoreDialog(mActivity, this);
            mReimbursementRestoreDialog.show();
        }
    }

    public void dismiss() {
        if (mReimbursementRestoreDialog != null) {
            mReimbursementRestoreDialog.dismiss();
            mReimbursementRestoreDialog = null;
        }
    }

    /**
     * Reports the click to the crash trail tracker, then acts by view id. Any click, including one
     * on another id, ends by opening StartReimbursementActivity with request code 1. Cancel
     * removes only the local cache entry and leaves the shared bean as it was.
     */
    @Override
    public void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, ReimbursementRestoreDialogHelper.class);
        int viewId = view.getId();
        if (viewId == R.id.reimbursement_dialog_cancel_btn) {
            mReimbursementCacheManager.remove(mReimbursementCacheManager.getReimbursementKey(false));
            mReimbursementRestoreDialog.dismiss();
        } else if (viewId == R.id.reimbursement_dialog_ok_btn) {
            // Confirming reads the cache again instead of reusing the object read in show.
            DataReimbursementBusiness.setSubmitReimbursementBean(mReimbursementCacheManager.get(mReimbursementCacheManager.getReimbursementKey(false)));
            mReimbursementRestoreDialog.dismiss();
        }
        IntentUtil.startActivityForResult(mActivity, StartReimbursementActivity.class, 1);
    }
}
