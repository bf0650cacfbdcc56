/*
 * Shows a chosen or captured verification photo, decodes it into a bitmap and uploads it for photo
 * or income verification. The intent extras read in getExtraData decide the path. Plain photo
 * verification uploads the decoded bitmap with the typed name. Income step 1 caches the photo path
 * per user and posts a VerifyEvent without uploading. Income step 2 compresses the cached step-1
 * image and uploads it together with the current one. Retrying opens the picker, and the new photo
 * returns through a VerifyRetryPhotoEvent that re-decodes it, while one loading dialog spans each
 * upload and every callback closes it.
 */
package com.norrovel.dating.basic.profile.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.VerifyEvent;
import com.norrovel.dating.lib.event.VerifyRetryPhotoEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.BitmapUtil;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.FileUtil;
import com.norrovel.dating.lib.utils.LubanUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.UploadPhotoUtil;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.SnackTopPopup;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

@BindLayoutById(layoutId = "activity_verify_preview")
public class VerifyPreviewActivity extends ToolbarActivity implements IntentExtraDataKeyConfig {

    /**
     * Compared against verifyType, which comes from the "verify_type" extra; a missing extra reads
     * as 0, so the screen then behaves as photo verification.
     */
    public static final int VERIFY_TYPE_PHOTO = 0;
    public static final int VERIFY_TYPE_INCOME = 1;

    @BindViewById(id = "ivPreviewVerify")
    private SimpleDraweeView ivPreviewVerify;
    @BindViewById
    private TextView tvFullName;
    @BindViewById
    private EditText etFullName;
    @BindViewById
    private Button btnUploadVerify;

    /**
     * In income flows where isVerifyPhoto is false, this adds "photo" to the upload's type list in
     * getParam; it is also forwarded on every VerifyEvent.
     */
    boolean isAlsoVerifyPhoto = false;
    /**
     * Created lazily on the first upload click and set back to null by closeLoadingDialog once
     * dismissed, so a later attempt builds a new dialog.
     */
    private CustomProgressDialog mLoadingDialog = null;
    /**
     * When set, retry goes straight to the camera instead of the picker dialog, and the flag is
     * passed on so the next screen keeps that mode.
     */
    private boolean isOnlyTakePhoto = false;
    private boolean isVerifyPhoto;
    /**
     * URI string of the shown image, replaced by a retry event; for captured photos the file is
     * deleted on destroy outside the income steps, or after a successful income upload.
     */
    private String photoPath;

    /**
     * Decoded from the compressed step-1 file on the step-2 path and sent as the first of the two
     * income images.
     */
    private Bitmap step1Bitmap;
    /**
     * Read from the per-user cache when uploading from step 2; a captured photo's step-1 file is
     * deleted after that upload succeeds.
     */
    String mIncomeBitmapStep1Path;
    private boolean isCapturePhoto;
    private int verifyType;
    private boolean mIsComeFromVerifyIncomeStep1;
    private boolean mIsComeVerifyIncomeFromStep2;
    /**
     * Set by LubanCompressNoLoading(); while it is null, upload clicks do nothing.
     */
    private Bitmap photoBitmap;
    /**
     * Name taken from the intent and used only by the two-bitmap income upload, since step 2 hides
     * the name field.
     */
    private String mFullName;

    @Override
    protected void initTopBar() {
        mToolbar.setNavigationIcon(R.drawable.tool_bar_back_button_select);
        // Tinted only when an icon was set, so a missing drawable can't throw here.
        if (mToolbar.getNavigationIcon() != null) {
            mToolbar.getNavigationIcon().setColorFilter(ViewUtils.getColor(R.color.color_nav_activity), PorterDuff.Mode.SRC_IN);
        }

        if (VERIFY_TYPE_INCOME == verifyType) {
            setCenterTitle(R.string.label_verify_income);
            setCenterTitleSize(18);
            // For income verification the full name is only asked for in step 1
            if (mIsComeFromVerifyIncomeStep1) {
                tvFullName.setVisibility(View.VISIBLE);
                etFullName.setVisibility(View.VISIBLE);
            } else {
                tvFullName.setVisibility(View.GONE);
                etFullName.setVisibility(View.GONE);
            }
        } else {
            setCenterTitle(R.string.label_verify_photo);
            tvFullName.setVisibility(View.VISIBLE);
            etFullName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without extras every field keeps its default: photo verification, no path, no flags, so
     * nothing is decoded or uploaded.
     */
    @Override
    protected void getExtraData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            verifyType = bundle.getInt("verify_type");
            isVerifyPhoto = bundle.getBoolean("is_verify_photo", false);
            mIsComeFromVerifyIncomeStep1 = bundle.getBoolean("is_step1", false);
            mIsComeVerifyIncomeFromStep2 = bundle.getBoolean("is_step2", false);
            photoPath = bundle.getString("photoUri");
            isCapturePhoto = bundle.getBoolean("photoIsCapture");
            isAlsoVerifyPhoto = bundle.getBoolean("is_also_verify_photo", false);
            isOnlyTakePhoto = bundle.getBoolean("is_only_take_photo", false);
            mFullName = bundle.getString("EXTRA_VERIFY_PHOTO_FULL_NAME");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeLoadingDialog();
        // Captured files survive the income steps because step 2 reads the cached step-1 path and
        // deletes both files itself after a successful upload.
        if (!mIsComeVerifyIncomeFromStep2 && !mIsComeFromVerifyIncomeStep1) {
            if (isCapturePhoto && !TextUtils.isEmpty(photoPath)) {
                FileUtil.deleteFile(photoPath);
            }
        }
        // Pairs with the registration at the end of initUI.
        EventUtils.unregisterEventBus(this);

    }

    @Override
    protected void initUI() {
        // Decoding runs only with a path; without one photoBitmap stays null and the upload button
        // has no effect.
        if (!TextUtils.isEmpty(photoPath)) {
            ivPreviewVerify.setImageURI(Uri.parse(photoPath));
            LubanCompressNoLoading();
        }

        // Drops any inserted text that contains one of the listed ASCII or full-width punctuation
        // marks, or that equals a single ASCII or full-width space. Returning "" discards the
        // insertion, null keeps it. For example "Ann" is kept, "A.B" is discarded whole, and "A B"
        // is kept because only the lone-space case is tested.
        InputFilter[] filters = {new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (TextUtils.isEmpty(source))
                    return "";
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find() || " ".equals(source) || "　".equals(source)) {
                    return "";
                } else {
                    return null;
                }
            }
        }};
        etFullName.setFilters(filters);
        // Registered here so retryVerifyPhotoEvent receives the photo picked after a retry.
        EventUtils.registerEventBus(this);
    }

    @OnClickEvent(ids = {"btnUploadVerify", "btnRetry"})
    public void onClickEvent(View v) {
        // Repeated quick taps are dropped so one tap cannot start two uploads.
        if (ViewUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.btnUploadVerify) {
            if (photoBitmap != null) {
                if (mLoadingDialog == null) {
                    mLoadingDialog = ProgressDialogUtil.getCustomProgressDialog(this);
                }
                String fullName = etFullName.getText().toString();
                // The name is required only where the field is shown, photo verification and
                // income step 1. The check runs before show(), so a missing name leaves no
                // spinner.
                if (verifyType == VERIFY_TYPE_PHOTO || (verifyType == VERIFY_TYPE_INCOME && mIsComeFromVerifyIncomeStep1)) {
                    if (TextUtils.isEmpty(fullName)) {
                        ToastUtils.textToast(ViewUtils.getString(R.string.full_name_on_id_is_required));
                        return;
                    }
                }
                mLoadingDialog.show();
                // No upload here: the path is cached under the user's id for step 2 and the typed
                // name travels on the VerifyEvent. For the income type the dialog closes and the
                // screen finishes at once.
                if (mIsComeFromVerifyIncomeStep1) {
                    CacheUtils.getInstance().putVerifyIncomeBitmap(photoPath, App.getCurrentUser().getUsr_id());
                    VerifyEvent verifyEvent = new VerifyEvent();
                    verifyEvent.type = verifyType;
                    verifyEvent.isVerifyPhoto = isVerifyPhoto;
                    verifyEvent.isComeFromVerifyIncomeStep2 = mIsComeVerifyIncomeFromStep2;
                    verifyEvent.isAlsoVerifyPhoto = isAlsoVerifyPhoto;
                    verifyEvent.fullName = fullName;
                    EventUtils.post(verifyEvent);

                    if (verifyType == VERIFY_TYPE_INCOME) {
                        closeLoadingDialog();
                        finish();
                    }

                } else if (mIsComeVerifyIncomeFromStep2) {
                    // Falls back to the current photo when no step-1 path is cached, so the same
                    // image is then sent as both images.
                    mIncomeBitmapStep1Path = CacheUtils.getInstance().getVerifyIncomeBitmap(App.getCurrentUser().getUsr_id());
                    if (TextUtils.isEmpty(mIncomeBitmapStep1Path)) {
                        LubanCompressNoLoading(photoPath);
                    } else {
                        LubanCompressNoLoading(mIncomeBitmapStep1Path);
                    }
                } else {
                    uploadVerifyPhoto(photoBitmap, fullName);
                }
            }
        } else if (id == R.id.btnRetry) {
            // The current type and flags travel to the picker; a captured photo's path is passed
            // as oldPhotoUri.
            Bundle bundle = new Bundle();
            bundle.putInt("ImageSelectorCallFrom", 200);
            bundle.putInt("verify_type", verifyType);
            bundle.putBoolean("is_verify_photo", isVerifyPhoto);
            if (isCapturePhoto)
                bundle.putString("oldPhotoUri", photoPath);
            if (isOnlyTakePhoto) {
                bundle.putBoolean("is_only_take_photo", true);
                UploadPhotoUtil.takePhoto(mContext, bundle);
            } else {
                UploadPhotoUtil.showUploadPhotoDialog(mContext, bundle);
            }
        }
    }

    @Subscribe
    public void retryVerifyPhotoEvent(VerifyRetryPhotoEvent event) {
        // Events without a path are ignored, keeping the current photo and bitmap.
        if (event == null || TextUtils.isEmpty(event.photoPath)) {
            return;
        }
        // Adopts the new photo's flags so the onDestroy and income-upload cleanup act on the new
        // file.
        isVerifyPhoto = event.isVeriryPhoto;
        photoPath = event.photoPath;
        isCapturePhoto = event.isCapturePhoto;
        DraweeController draweeController = ivPreviewVerify.getController();
        if (draweeController != null) {
            draweeController.setHierarchy(null);
        }
        ivPreviewVerify.setController(draweeController);
        PhotoLoader.setOriginPicture(ivPreviewVerify, event.photoPath, null);
        // The new photo is decoded too, so the next upload sends it.
        LubanCompressNoLoading();
    }

    /**
     * Synchronously decodes a scaled bitmap from photoPath. The upload button is enabled only when
     * decoding yields a bitmap; a null result or an IOException disables it.
     */
    private void LubanCompressNoLoading() {
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }
        Uri uri = Uri.parse(photoPath);
        try {
            photoBitmap = BitmapUtil.scaleImage(this, uri, null);
            if (photoBitmap != null) {
                btnUploadVerify.setEnabled(true);
            } else {
                btnUploadVerify.setEnabled(false);
            }
        } catch (IOException e) {
            btnUploadVerify.setEnabled(false);
            e.printStackTrace();
        }
    }

    /**
     * Compresses the given image asynchronously through LubanUtils, decodes the result and uploads
     * it as the first image, with photoBitmap as the second. An empty path, a null file or a
     * decode exception closes the loading dialog that the click opened.
     */
    private void LubanCompressNoLoading(String mIncomeBitmapStep1Path) {

        if (TextUtils.isEmpty(mIncomeBitmapStep1Path)) {
            closeLoadingDialog();
            return;
        }
        LubanUtils.compressNoLoading(Uri.parse(mIncomeBitmapStep1Path), mContext, new LubanUtils.LubanInter() {
            @Override
            public void getlubanFile(File lubanFile) {
                if (lubanFile == null) {
                    closeLoadingDialog();
                    return;
                }
                // Try-with-resources closes the stream even when decoding or the enqueue throws.
                try (FileInputStream stream = new FileInputStream(lubanFile)) {
                    step1Bitmap = BitmapFactory.decodeStream(stream);
                    uploadVerifyPhoto(step1Bitmap, photoBitmap);
                } catch (Exception e) {
                    closeLoadingDialog();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads one bitmap with the typed name; getParam keeps the "photo" list for photo
     * verification and swaps in an income list otherwise.
     */
    private void uploadVerifyPhoto(Bitmap photoBitmap, final String fullName) {

        final Call<BaseBean> verifyPhotoCall = HttpApiClient.uploadVerify(getParam("[\"photo\"]"), null, photoBitmap, fullName);
        verifyPhotoCall.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                // Stops when mContext is null, so no dialog or event follows.
                if (mContext == null) {
                    return;
                }

                // For photo verification a review notice is shown and the screen finishes only
                // when the user taps OK.
                if (isVerifyPhoto || verifyType == VERIFY_TYPE_PHOTO) {
                    CustomAlertDialog dialog = new CustomAlertDialog(mContext).builder()
                            .setCanceledOnTouchOutside(true)
                            .setTitle(R.string.tips_upload_verify_photo_successfully)
                            .setMsg(R.string.tips_verify_photo_reviewing)
                            .setNegativeButton(com.norrovel.dating.lib.R.string.OK, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mActivity != null) {
                                        mActivity.finish();
                                    }
                                }
                            });
                    dialog.getMsgTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    dialog.show();
                }

                VerifyEvent verifyEvent = new VerifyEvent();
                verifyEvent.type = verifyType;
                verifyEvent.isVerifyPhoto = isVerifyPhoto;
                verifyEvent.isComeFromVerifyIncomeStep2 = mIsComeVerifyIncomeFromStep2;
                verifyEvent.isAlsoVerifyPhoto = isAlsoVerifyPhoto;
                verifyEvent.fullName = fullName;
                EventUtils.post(verifyEvent);

                // Income uploads that are not photo verification finish immediately; the photo
                // case waits for the dialog's OK.
                if (verifyType == VERIFY_TYPE_INCOME && !isVerifyPhoto) {
                    closeLoadingDialog();
                    finish();
                }
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                // closeLoadingDialog tolerates repeated calls, so closing again after success,
                // failure or error does no harm.
                super.onFinish(call);
                closeLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                // Both branches show an offline message; the text depends on what
                // isNetworkAvaliable reports.
                if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                    ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline);
                } else {
                    ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline_msg);
                }
                closeLoadingDialog();
            }

            @Override
            public void onError(BaseBean error) {
                // Server-side errors appear as a popup below the toolbar, and the screen stays
                // open for a retry.
                SnackTopPopup popupWindow = new SnackTopPopup(mActivity, VerifyPreviewActivity.this.getString(R.string.tips_upload_verify_photo_failed));
                popupWindow.showAsDropDown(mToolbar);
                closeLoadingDialog();
            }

        });
    }

    /**
     * Photo verification returns the argument unchanged; any other type ignores it and returns an
     * income list, adding "photo" only when this is not photo verification but one is also
     * requested. For example verifyType 1, isVerifyPhoto false and isAlsoVerifyPhoto true give
     * ["income", "photo"]; with isVerifyPhoto true the result is ["income"].
     */
    private String getParam(String param) {
        if (verifyType != VERIFY_TYPE_PHOTO) {
            if (!isVerifyPhoto && isAlsoVerifyPhoto) {
                param = "[\"income\", \"photo\"]";
            } else {
                param = "[\"income\"]";
            }
        }
        return param;
    }

    /**
     * Sends both income images with the name from the intent. On success it posts a VerifyEvent
     * without a name, clears the cached step-1 path and, for captured photos, deletes both files.
     */
    private void uploadVerifyPhoto(Bitmap step1Bitmap, Bitmap step2Bitmap) {

        final Call<BaseBean> uploadVerifyCall = HttpApiClient.uploadVerify(getParam("[\"income\"]"), step1Bitmap, step2Bitmap, mFullName);
        uploadVerifyCall.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                if (mContext == null) {
                    return;
                }

                // The review notice appears only for income step 2, and its OK button finishes the
                // screen.
                if (mIsComeVerifyIncomeFromStep2 && verifyType == VERIFY_TYPE_INCOME) {
                    CustomAlertDialog dialog = new CustomAlertDialog(mContext).builder()
                            .setCanceledOnTouchOutside(true)
                            .setTitle(R.string.tips_upload_verify_photo_successfully)
                            .setMsg(R.string.tips_verify_photo_reviewing)
                            .setNegativeButton(com.norrovel.dating.lib.R.string.OK, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mActivity != null) {
                                        mActivity.finish();
                                    }
                                }
                            });
                    dialog.getMsgTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    dialog.show();
                }

                VerifyEvent verifyEvent = new VerifyEvent();
                verifyEvent.type = verifyType;
                verifyEvent.isVerifyPhoto = isVerifyPhoto;
                verifyEvent.isComeFromVerifyIncomeStep2 = mIsComeVerifyIncomeFromStep2;
                verifyEvent.isAlsoVerifyPhoto = isAlsoVerifyPhoto;
                EventUtils.post(verifyEvent);
                // Clearing the per-user entry keeps a later step 2 from reusing this step-1 image.
                CacheUtils.getInstance().clearVerifyIncomeBitmap(App.getCurrentUser().getUsr_id());

                if (isCapturePhoto) {
                    if (!TextUtils.isEmpty(photoPath)) {
                        FileUtil.deleteFile(photoPath);
                    }
                }
                if (isCapturePhoto) {
                    if (!TextUtils.isEmpty(mIncomeBitmapStep1Path)) {
                        FileUtil.deleteFile(mIncomeBitmapStep1Path);
                    }
                }
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                closeLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                    ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline);
                } else {
                    ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline_msg);
                }
                closeLoadingDialog();
            }

            @Override
            public void onError(BaseBean error) {
                SnackTopPopup popupWindow = new SnackTopPopup(mActivity, VerifyPreviewActivity.this.getString(R.string.tips_upload_verify_photo_failed));
                popupWindow.showAsDropDown(mToolbar);
                closeLoadingDialog();
            }
        });
    }

    /**
     * Cancels only a visible dialog and drops the reference so the next click builds a new one; a
     * created but unshown dialog, as after a missing name, is kept and reused.
     */
    private void closeLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

}
