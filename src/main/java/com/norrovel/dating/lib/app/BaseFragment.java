/*
 * Makes every fragment build its view in createView, then has views and click handlers injected
 * into it, then gets viewCreated. It keeps the host context from attach to detach. It routes
 * permission answers to the listener of the last askPermissions call, and passes page opening and
 * user access on to BaseActivity and App.
 */
package com.norrovel.dating.lib.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

/**
 * Base fragment: createView, then view and click injection, then viewCreated.
 */
public abstract class BaseFragment extends Fragment {
    public Context mContext;
    public Activity mActivity;
    private View mContentView;
    private BasePermissionListener mPermissionListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from attach until onDetach clears it, so code that uses mContext must run while
        // attached.
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass's view is kept so getContentView returns it and injection has a root to
        // search.
        mContentView = createView(inflater, container, savedInstanceState);
        // Needs mContext, which onAttach has already set by the time the view is created.
        MasonViewUtils.getInstance(mContext).inject(this, mContentView);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses hook in here, after injection, so injected fields are ready.
        viewCreated(view, savedInstanceState);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void viewCreated(View view, Bundle savedInstanceState) {
    }

    public void onClickEvent(View view) {
    }

    protected View getContentView() {
        return mContentView;
    }

    /**
     * Asks for the permissions; the answer goes to the listener.
     */
    protected void askPermissions(BasePermissionListener listener, String... permissions) {
        // Only the latest listener is kept, so a second request before the first answer takes over
        // the result.
        mPermissionListener = listener;
        listener.request(this, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission answer goes to the listener of the last askPermissions call, and that
        // listener checks the request code.
        mPermissionListener.onRequestPermissionsResult(requestCode, grantResults);
    }

    public void openPage(String page, Bundle extras) {
        ((BaseActivity) requireActivity()).openPage(page, extras);
    }

    public UserBean getUser() {
        return App.getCurrentUser();
    }

    public void saveUser() {
        App.saveUser();
    }

    public void showErrorPrompt(String msg) {
        ToastUtils.textToast(mContext, msg);
    }
}
