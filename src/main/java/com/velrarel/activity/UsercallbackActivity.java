/*
 * Feedback form: the user types text, a phone number and the tvQq field, and attaches photos in a
 * grid whose last, empty cell opens the photo picker. Picked photos go into list just before that
 * empty cell and are uploaded by uploadImg, which stores each returned image URL back on its
 * PictureChooseModel. Pressing the button sends the text, contact fields and the comma-joined
 * uploaded URLs in one request and closes the screen on success. list is shared by the adapter,
 * the grid click handlers, the upload callbacks and the submit step, and each structural change to
 * it here is followed by notifyDataSetChanged.
 */
package com.velrarel.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarel.adapter.UserfeedbackAdapter;
import com.velrarel.api.Apis;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelperYH;
import com.velrarel.mediapicker.MediaItem;
import com.velrarel.mediapicker.MediaOptions;
import com.velrarel.mediapicker.activities.MediaPickerActivity;
import com.velrarel.model.BaseResponse;
import com.velrarel.model.PictureChooseModel;
import com.velrarel.utils.ToastUtil;
import com.velrarel.utils.UploadUtil;
import com.velrarel.view.EditTextWithDel;
import com.velrarel.view.GridViewForScrollView;
import com.velrarel.view.TitleBuilder;
import com.velrarel.zzonline.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UsercallbackActivity extends BaseActivity {

    @BindView(R.id.title_middle_textview)
    TextView tv_title;
    @BindView(R.id.title_left)
    ImageView title_left;
    @BindView(R.id.et_typein)
    EditText etTypein;
    @BindView(R.id.tv_typein_num)
    TextView tvTypeinNum;
    @BindView(R.id.grid_picture)
    GridViewForScrollView gridPicture;
    @BindView(R.id.rl_pics)
    LinearLayout rlPics;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditTextWithDel etPhone;
    @BindView(R.id.et_qq)
    EditText tvQq;
    @BindView(R.id.btn)
    Button btn;

    /**
     * Looked up by id in initGrid; it is the same view as gridPicture, used through the plain
     * GridView type.
     */
    private GridView grid_picture;
    private UserfeedbackAdapter adapter;
    private boolean is_comment;
    /**
     * Grid entries in display order; an entry with an empty show_url is the add-photo cell, kept
     * last, and show_url holds the local file path of a picked photo.
     */
    private ArrayList<PictureChooseModel> list;

    /**
     * Used only in the counter text, as the denominator in 3/200字.
     */
    private int MAX_LENGTH = 200;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_callback;
    }

    @Override
    protected void doRequest(int requestType) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("我要反馈");


        // The counter and the submit button follow every edit: typing "abc" shows 3/200字 and
        // enables btn, and clearing the field disables it again.
        etTypein.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = etTypein.getText().toString();
                tvTypeinNum.setText(text.length() + "/" + MAX_LENGTH + "字");
                if (TextUtils.isEmpty(text)) {
                    btn.setEnabled(false);
                } else
                    btn.setEnabled(true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        initGrid();
    }

    /**
     * Creates list, attaches the adapter and both click handlers, then seeds the single empty
     * add-photo cell.
     */
    private void initGrid() {
        list = new ArrayList<>();
        grid_picture = (GridView) findViewById(R.id.grid_picture);
        adapter = new UserfeedbackAdapter(this, list);
        adapter.setOnDeleteClickListener(new UserfeedbackAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                // After removal, a last entry that has a show_url means the add cell was dropped
                // when the grid filled up, so a new empty one is appended to let the user add
                // again.
                list.remove(position);
                if (!TextUtils.isEmpty(list.get(list.size() - 1).show_url)) {
                    list.add(new PictureChooseModel());
                }
                adapter.notifyDataSetChanged();

            }
        });
        grid_picture.setAdapter(adapter);
        grid_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tapping the empty cell opens the picker with room for 10 - list.size() photos;
                // the count includes the add cell, so with three photos plus that cell the limit
                // is 10 - 4 = 6.
                if (TextUtils.isEmpty(list.get(position).show_url)) {
                    MediaOptions options = new MediaOptions.Builder().selectPhoto().canSelectMultiPhoto(true)
                            .setSelectMultiPhotoSize(10 - list.size()).build();
                    MediaPickerActivity.open(UsercallbackActivity.this, 101, options);
                } else {
                    // For a photo, the viewer gets every non-empty path; because the add cell is
                    // last, position also indexes the right photo in urls.
                    Intent intent = new Intent(UsercallbackActivity.this, ImagePagerActivity.class);
                    ArrayList<String> urls = new ArrayList<>();
                    for (PictureChooseModel m : list) {
                        if (!TextUtils.isEmpty(m.show_url)) {
                            urls.add(m.show_url);
                        }
                    }

                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", position);
                    intent.putExtra("name", "");
                    startActivity(intent);
                }

            }
        });
        PictureChooseModel m = new PictureChooseModel();

        list.add(m);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        new TitleBuilder(this).withBackIcon().setMiddleTitleText("用户反馈");

    }
    /**
     * Reads the three fields, refuses empty content with a toast, then posts content, phone,
     * qq_number and pic to Apis.FEEDBACK. pic holds only photos whose upload finished and produced
     * a url, so a photo still uploading when the button is pressed is left out.
     */
    public void applyfeedback() {
        String phone = etPhone.getText().toString();
        String qq = tvQq.getText().toString();
        String content = etTypein.getText().toString();

        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("请输入内容");
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("content", String.valueOf(content));
        map.put("phone", String.valueOf(phone));
        StringBuffer sb = new StringBuffer("");
        // Each URL is followed by a comma, so two photos a and b give "a,b,", trimmed below to
        // "a,b"; with none, pic is the empty string.
        for (PictureChooseModel m : list) {
            if (!TextUtils.isEmpty(m.url) && m.hasUpload) {
                sb.append(m.url).append(",");
            }
        }
        if (!TextUtils.isEmpty(sb) && sb.lastIndexOf(",") == sb.length() - 1){
            sb.deleteCharAt(sb.length() - 1);
        }
        map.put("pic", sb.toString());
        map.put("qq_number", String.valueOf(qq));
        // On success a toast is shown and the screen closes; the failure and error callbacks do
        // nothing, so the form stays as it was.
        HttpHelperYH.getInstance(this).request(8, Apis.FEEDBACK, map, new HttpCallbackListener() {

            @Override
            public void onSuccess(int requestCode, Object response, Object result) {
                ToastUtil.showToast("反馈成功");
                finish();
            }

            @Override
            public void onFailure(int requestType, String errorMsg) {

            }

            @Override
            public void onError(int requestCode, Object response, String message) {

            }

        }, null, BaseResponse.class, false);

    }

    /** 上传图片 **/
    private void uploadImg() {
        // Starts an upload for each picked photo not yet marked hasUpload; the add cell is skipped
        // by its empty show_url, and photos already marked are not sent again when a later pick
        // calls this method.
        for (final PictureChooseModel m : list) {
            if (!TextUtils.isEmpty(m.show_url) && !m.hasUpload) {
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("_type", "feedback");
                    HttpHelperYH.getParams(params);
                    UploadUtil uploadUtil = new UploadUtil("1111");
                    uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

                        @Override
                        public void onUploadProcess(int uploadSize) {
                            Log.i("onFailure", "onFailure");
                        }

                        @Override
                        public void onUploadDone(int responseCode, final String message) {
                            // The progress dialog is shown and hidden through runOnUiThread so it
                            // is touched on the UI thread whichever thread runs the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressDialog();
                                }
                            });
                            // hasUpload is set before parsing, so a reply that fails to parse
                            // still marks the photo done and it is not retried; its url then stays
                            // as it was.
                            m.hasUpload = true;
                            try {
                                // 解析json
                                JSONObject obj = new JSONObject(message);
                                // The image URL is read from datas.imgUrl of the reply; a missing
                                // key throws JSONException, which is only printed.
                                JSONObject datas = obj.getJSONObject("datas");
                                // 获取imgUrl
                                m.url = datas.getString("imgUrl");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void initUpload(int fileSize) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showProgressDialog("正在上传...", false);
                                }
                            });
                        }
                    });
                    uploadUtil.uploadFile(m.show_url, "upfile", Apis.COMMON_IMG_UPLOAD, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the picker opened from the grid; each picked item is inserted at
        // list.size() - 1, before the add cell, so that cell stays last.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // Get a list of picked media items
            for (MediaItem mediaItem : MediaPickerActivity.getMediaItemSelected(data)) {
                // Get a URI for original media item
                Uri uri = mediaItem.getUriOrigin();
                PictureChooseModel picture = new PictureChooseModel();
                picture.show_url = getRealPathFromURI(uri);
                list.add(list.size() - 1, picture);

            }
            // Caps the grid at nine entries: with eight photos plus the add cell and one new
            // photo, list has ten and index 9, the add cell, is removed, leaving nine photos and
            // no add cell.
            if (list.size() > 9) {
                list.remove(9);
            }
            adapter.notifyDataSetChanged();
        }
        // Runs after any result, including a cancelled pick, and uploads whatever photos in list
        // are not yet uploaded.
        uploadImg();
    }

    /**
     * If the resolver returns no cursor, the URI's own path is used. Otherwise the "_data" column
     * of the first row is read, or the URI's own path when there is no row or no such column.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String path = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);

        if (cursor == null) {
            path = contentUri.getPath();
        } else {
            int column_index = cursor.getColumnIndex("_data");
            path = cursor.moveToFirst() && column_index >= 0 ? cursor.getString(column_index) : contentUri.getPath();
            cursor.close();
        }

        return path;
    }

    @OnClick(R.id.title_left)
    void title_left() {
        finish();
    }
    /**
     * Bound to btn only, so the switch always reaches applyfeedback.
     */
    @OnClick(R.id.btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                applyfeedback();
                break;
        }
    }
}
