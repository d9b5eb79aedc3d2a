/*
 * The question form on the control base fragment. initView finds the inputs, initDatas fills the
 * type spinner from a string array, and the listeners either start the photo picker or submit the
 * question. A picked image is shown, Base64-encoded and sent as an upload; the url in that answer
 * is kept in picUrl and attached to the next question. onSuccess handles both request types by the
 * code in the JSON answer, and the last three overrides give both types toast-only failures and an
 * overlay hidden on success.
 */
package com.sydelin.platform.support.cs.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.base.ControlBaseFragment;
import com.sydelin.platform.http.request.CsRequest;
import com.sydelin.platform.http.response.BaseResponse;
import com.sydelin.platform.support.common.photo.EEETakePhotoActivity;
import com.sydelin.platform.support.cs.csFragmentActivity;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

/**
 * The question form: a question type (arrays efun_pd_cs_params_ask and _code), the question,
 * e-mail and phone, and a picture picked, uploaded and attached. A question sent opens the replies.
 */
public class CsAskFragment extends ControlBaseFragment {
    private Spinner typeSpinner;
    private EditText contentEd;
    private EditText emailEd;
    private EditText phoneEd;
    private ImageView shotPic;
    /**
     * Null until an upload succeeds, and again after a question is sent, so a question without a
     * picture sends null here.
     */
    private String picUrl;

    public CsAskFragment() {
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "efun_pd_cs_ask");
    }

    @Override
    protected String initTitle() {
        return EfunResourceUtil.findStringByName(getActivity(), "cs_ask_title");
    }

    @Override
    public void initView(View view) {
        typeSpinner = (Spinner) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "cs_ask_qs_type"));
        contentEd = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "cs_ask_ed_content"));
        emailEd = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "cs_ask_ed_email"));
        phoneEd = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "cs_ask_ed_phone"));
        shotPic = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "cs_qs_shot_pic"));
    }

    @Override
    public void initDatas() {
        // The array is looked up by name at run time. Its label order must match
        // efun_pd_cs_params_ask_code, because the submit handler uses the spinner position to
        // index that array.
        String[] types = getResources().getStringArray(getResources().getIdentifier("efun_pd_cs_params_ask", "array", getActivity().getPackageName()));
        typeSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, types));
    }

    @Override
    public void initListeners() {
        childView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "cs_qs_upload_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCropPicByTakePhoto(false);
            }
        });
        childView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "cs_ask_confirm_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty. E-mail and phone are not checked and are
                // sent as typed.
                if (contentEd.getText().toString().trim().isEmpty()) {
                    toast("efun_pd_cs_toast_empty_content");
                    return;
                }
                String[] codes = getResources().getStringArray(getResources().getIdentifier("efun_pd_cs_params_ask_code", "array", getActivity().getPackageName()));
                // Spinner position 2 picks codes[2], so both arrays need the same length. The
                // question text is sent untrimmed.
                requestDataWithDoor(new CsRequest(CsRequest.ASK).ask(codes[typeSpinner.getSelectedItemPosition()],
                    contentEd.getText().toString(), emailEd.getText().toString(), phoneEd.getText().toString(), picUrl));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first for every result. This part acts only on a success result from the
        // photo activity that carries data.
        if (requestCode == CS_SELECT_UPLOAD_IMAGE_QUEST_CODE && resultCode == EEETakePhotoActivity.EEETakePhotoResultCode && data != null) {
            String path = data.getStringExtra(EEETakePhotoActivity.EEETakePhotoSuccessPath);
            try {
                // The file is read whole, the preview is decoded from those bytes, and the same
                // bytes are sent as one Base64 string without line breaks. An exception in any of
                // these steps shows the request-error toast.
                byte[] bytes = Files.readAllBytes(new File(path).toPath());
                shotPic.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                requestDataWithDoor(new CsRequest(CsRequest.UPLOAD_PIC).pic(Base64.encodeToString(bytes, Base64.NO_WRAP)));
            } catch (Exception e) {
                toast("efun_pd_request_error");
            }
        }
    }

    @Override
    public void onSuccess(int reqType, BaseResponse<?> response) {
        super.onSuccess(reqType, response);
        // Assumes both request types answer with a JSONObject as data. Any code other than "1000"
        // shows the server's message as it is, whichever request it was.
        JSONObject json = (JSONObject) response.getData();
        if (!"1000".equals(json.optString("code"))) {
            Toast.makeText(getActivity(), json.optString("message"), Toast.LENGTH_SHORT).show();
        } else if (reqType == CsRequest.UPLOAD_PIC) {
            // Kept for the next question; a second upload replaces it, so only the latest picture
            // is attached.
            picUrl = json.optString("url");
            toast("efun_pd_cs_pic_upload_success");
        } else if (reqType == CsRequest.ASK) {
            toast("efun_pd_cs_submit_success");
            // The text, picture and picUrl are cleared so the sent picture is not attached to the
            // next question; e-mail, phone and the chosen type stay as they were.
            contentEd.setText("");
            picUrl = null;
            shotPic.setImageDrawable(null);
            ((csFragmentActivity) getActivity()).simulateClickTrans();
        }
    }

    /**
     * Looks up the string by resource name against the current activity, so the fragment must
     * still be attached.
     */
    private void toast(String name) {
        Activity activity = getActivity();
        Toast.makeText(activity, EfunResourceUtil.findStringByName(activity, name), Toast.LENGTH_SHORT).show();
    }

    @Override
    public int[] controllRequest() {
        return new int[]{CsRequest.ASK, CsRequest.UPLOAD_PIC};
    }

    @Override
    public boolean loadImmediately() {
        return false;
    }

    @Override
    public boolean autoControlDoor() {
        return true;
    }
}
