/*
 * Builds and publishes a video post: the user picks a local video, can swap its cover image,
 * writes a description and chooses a category, then submits. On start it asks for an upload token
 * and, when the intent carried no category list, fetches that list too. Submit checks the inputs,
 * uploads the video with the token, then uploads the cover image, reads back its URL and finally
 * posts the add request with the video URLs. Each network reply comes back through onSuccess,
 * onFailure or onError, which all hide the progress dialog; a successful add closes the screen.
 */
package com.velrarel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velrarel.adapter.ChooseCategoryAdapter;
import com.velrarel.api.ApiReqCode;
import com.velrarel.api.Apis;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelper;
import com.velrarel.http.HttpHelperYH;
import com.velrarel.mediapicker.MediaItem;
import com.velrarel.mediapicker.MediaOptions;
import com.velrarel.mediapicker.activities.MediaPickerActivity;
import com.velrarel.model.CircleCategory;
import com.velrarel.model.QiniuToken;
import com.velrarel.model.ShareInfoBean;
import com.velrarel.model.VideoEntity;
import com.velrarel.utils.BitmapUtil;
import com.velrarel.utils.FileUtil;
import com.velrarel.utils.LogcatUtil;
import com.velrarel.utils.QiniuUploadUitl;
import com.velrarel.utils.TimeUtil;
import com.velrarel.utils.ToastUtil;
import com.velrarel.utils.UploadUtil;
import com.velrarel.view.MyBottomSheetDialog;
import com.velrarel.zzonline.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleRelVideoActivity
		extends BaseActivity implements HttpCallbackListener{
	@BindView(R.id.title_middle_textview)
	TextView tv_title;
	@BindView(R.id.title_left)
	ImageView title_left;
	@BindView(R.id.iv_cover)
	ImageView iv_cover;
	@BindView(R.id.ll_video_cover_update)
	LinearLayout ll_video_cover_update;
	@BindView(R.id.et_desc)
	EditText et_desc;
	@BindView(R.id.tv_input_count)
	TextView tv_input_count;
	@BindView(R.id.tv_circle_category)
	TextView tv_circle_category;
	@BindView(R.id.tv_video_duration)
	TextView tv_video_duration;
	@BindView(R.id.iv_video_del)
	ImageView iv_video_del;
	
	/**
	 * Request codes that onActivityResult uses to tell the video chooser's result from the cover
	 * picker's. They are separate from the storage permission code below.
	 */
	private static final int REQ_VIDEO_CHOOSE = 17;
	private static final int REQ_VIDEO_COVER_UPDATE = 18;
	/**
	 * Null means no video is chosen. onActivityResult sets it, iv_video_del clears it, and submit
	 * stops while it is null.
	 */
	private VideoEntity chooseVideo = null;
	private String desc = "";
	/**
	 * The committed category that submit checks and sends. selCategory holds the pending pick
	 * inside the sheet: Cancel resets it to this value and OK copies it here.
	 */
	private CircleCategory category = null;
	private ArrayList<CircleCategory> categories;
	private MyBottomSheetDialog bottomSheetDialog;
	private CircleCategory selCategory = null;
	private ChooseCategoryAdapter mAdapter;
	private static final int REQUEST_EXTERNAL_STORAGE_PERMISSION=300;
	/**
	 * Set by the video upload's success callback and sent in the add request.
	 */
	private String persistentId = "";
	private QiniuToken mQiniu;
	/**
	 * Local path of the cover file to upload. A saved thumbnail or a picked photo sets it. If the
	 * chosen video gives no thumbnail and no cover is picked, it stays empty.
	 */
	private String localImgUrl = "";
	/**
	 * Filled from the image upload's response just before the add request is sent.
	 */
	private String img_url = "";
	private ShareInfoBean shareInfoBean;

	@Override
	protected void init(Bundle savedInstanceState) {
		tv_title.setText("编辑视频");
		title_left.setVisibility(View.VISIBLE);
		// The caller may pass no list here; initCategoryDialog then fetches it from the server.
		categories = (ArrayList<CircleCategory>)getIntent().
				getSerializableExtra("x_model");
		et_desc.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, 
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, 
					int before, int count) {
				String text = et_desc.getText().toString();
				// The counter shows the length of the whole field after each edit, not just the
				// changed range.
				tv_input_count.setText(text.length() + "");
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		initCategoryDialog();
		// Fetched up front because submit needs the token's keys. If this fails, submit asks for
		// it again instead of uploading.
		doRequest(ApiReqCode.COMMON_GET_QINIU_TOKEN);
	}

	private void initCategoryDialog() {
		bottomSheetDialog = new MyBottomSheetDialog(this);
		View sheetContentView = getLayoutInflater().inflate(R.layout.
				layout_choose_category,null);
		sheetContentView.findViewById(R.id.tv_cancel).setOnClickListener
				(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomSheetDialog.dismiss();
				// Dropping the pending pick here means the next open highlights the committed
				// category again.
				selCategory = category;
			}
		});
		sheetContentView.findViewById(R.id.tv_ok).setOnClickListener
				(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomSheetDialog.dismiss();
				category = selCategory;
				// Commits the pending pick. On the first open tv_circle_category has already
				// defaulted it to the first list item.
				tv_circle_category.setText(category.getTitle());
			}
		});
		ListView mListView = (ListView) sheetContentView.findViewById(R.id.lv_list);
		mAdapter = new ChooseCategoryAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// A tap only moves the highlight and the pending pick. Nothing is committed until
				// OK.
				selCategory = (CircleCategory) mAdapter.getItem(position);
				mAdapter.setSelItem(selCategory);
			}
		});
		bottomSheetDialog.setContentView(sheetContentView);
		// The fetched list is only stored by onSuccess. The sheet opens on the user's next tap.
		if(categories == null || categories.size() == 0){
			doRequest(ApiReqCode.HOUSECIRCLE_CATEGORY_LISTS);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_circle_rel_video;
	}

	@Override
	protected void doRequest(int requestCode) {
		switch(requestCode) {
			case ApiReqCode.HOUSECIRCLE_CATEGORY_LISTS:
				showProgressDialog();
				HashMap<String,Object> params = new HashMap<>();
				HttpHelper.getInstance(this).doGet(requestCode, Apis.HOUSECIRCLE_CATEGORY_LISTS,
						params, this, null,
						CircleCategory.class,true);
				break;
			case ApiReqCode.COMMON_GET_QINIU_TOKEN: //取得七牛token
				showProgressDialog();
				params = new HashMap<>();
				params.put("folder", "housecircle");
				HttpHelper.getInstance(this).doGet(requestCode, Apis.COMMON_GET_QINIU_TOKEN,
						params, this, null,
						QiniuToken.class,false);
				break;
			// No progress dialog is shown here: the one from uploadVideo is still up and the add
			// request's callbacks hide it. Each URL is a plain concatenation, so a domain "d/" and
			// a key "k" give "d/k" with no separator added.
			case ApiReqCode.HOUSECIRCLE_ARTICLE_VIDEO_ADD:
				params = new HashMap<>();
				params.put("category_id", category.getId());
				params.put("img_url", img_url);
				params.put("persistentId", persistentId);
				params.put("video_desc", desc);
				params.put("video_duration", chooseVideo.duration);
				params.put("video_old_url", mQiniu.getAccess_domain() + mQiniu.getVideo_old_key());
				params.put("video_url", mQiniu.getAccess_domain() + mQiniu.getVideo_key());
				HttpHelper.getInstance(this).doPost(requestCode, Apis.HOUSECIRCLE_ARTICLE_VIDEO_ADD,
						params, this, null,
						null,false);
				break;
		}
	}

	@OnClick(R.id.iv_cover)
	void iv_cover(){
		// When permission is missing, onRequestPermissionsResult opens the chooser itself once
		// access is granted.
		if(hasStoragePermission()){
			Intent intent = new Intent(this,VideoChooseActivity.class);
			startActivityForResult(intent,REQ_VIDEO_CHOOSE);
		}else{
			requestStoragePermission();
		}
	}

	@OnClick(R.id.tv_circle_category)
	void tv_circle_category(){
		// Tapping the category row while the sheet is open closes it.
		if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
			bottomSheetDialog.dismiss();
			return;
		}
		// With no list yet, the tap only starts the fetch and the sheet stays closed until a later
		// tap.
		if (categories == null || categories.size() == 0) {
			doRequest(ApiReqCode.HOUSECIRCLE_CATEGORY_LISTS);
			return;
		}
		mAdapter.setItems(categories);
		// On the first open the first item becomes the pending pick. With a list [A, B], A is
		// highlighted, and pressing OK commits A.
		if(selCategory == null) {
			selCategory = categories.get(0);
		}
		mAdapter.setSelItem(selCategory);
		bottomSheetDialog.show();
	}

	/**
	 * Checks run in this order and stop at the first failure: video, then description, then
	 * category, then the upload token (asked for again when request 71 failed).
	 */
	@OnClick(R.id.tv_submit)
	void tv_submit(){
		if(chooseVideo == null){
			ToastUtil.showToast("请上传视频");
			return;
		}
		desc = et_desc.getText().toString();
		if(TextUtils.isEmpty(desc)){
			ToastUtil.showToast("请编辑简介");
			return;
		}
		if(category == null){
			ToastUtil.showToast("请选择圈子分类");
			return;
		}
		if(mQiniu == null){
			ToastUtil.showToast("上传准备失败，请重试");
			doRequest(ApiReqCode.COMMON_GET_QINIU_TOKEN);
			return;
		}
		uploadVideo();
	}

	/**
	 * The progress dialog shown here stays up through the image upload. It is hidden by the
	 * request 72 callbacks, by onError below or by a failed image upload.
	 */
	private void uploadVideo(){
		showProgressDialog();
		// The video is stored under video_old_key. Later the add request sends URLs for both that
		// key and video_key.
		QiniuUploadUitl.getInstance().uploadVideo(chooseVideo.filePath, mQiniu.getVideo_old_key(),
				mQiniu.getUptoken(),
				new QiniuUploadUitl.QiniuUploadUitlsListener() {

			@Override
			public void onSucess(String newPersistentId) {
				persistentId = newPersistentId;
				LogcatUtil.println("persistentId:" + persistentId);
				// The image upload only starts after the video upload succeeds, so a video failure
				// never sends the cover.
				uploadImg();
			}

			@Override
			public void onProgress(int progerss) {
			}

			@Override
			public void onError(int code, String message) {
				LogcatUtil.println("onError:" + code + ",msg:" + message);
				ToastUtil.showToast("视频上传出错，message：" + message);
				hideProgressDialog();
			}
		});
	}

	private void uploadImg(){
		LogcatUtil.println("localImgUrl:" + localImgUrl);
		Map<String, String> params = new HashMap<String, String>();
		params.put("_type", "housecircle");
		HttpHelperYH.getParams(params);
		UploadUtil uploadUtil = new UploadUtil("1111");
		uploadUtil.uploadFile(localImgUrl, "upfile", Apis.COMMON_IMG_UPLOAD, params );
		uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

			@Override
			public void onUploadProcess(int uploadSize) {
				Log.i("onFailure", "onFailure");
			}
			@Override
			public void onUploadDone(int responseCode, String message) {
				try {
					JSONObject jsonobj = new JSONObject(message);
					JSONObject datasObj = jsonobj.getJSONObject("datas");
					// A body without datas.imgUrl throws JSONException. In that case request 72 is
					// not sent, and the progress dialog is hidden with a message.
					img_url = datasObj.getString("imgUrl");
					// On success the progress dialog stays up until the add request replies.
					doRequest(ApiReqCode.HOUSECIRCLE_ARTICLE_VIDEO_ADD);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast("图片上传出错，message：" + message);
					hideProgressDialog();
				}
			}
			@Override
			public void initUpload(int fileSize) {
			}
		});
	}

	@OnClick(R.id.iv_video_del)
	void iv_video_del(){
		// Clears the video and hides its controls. localImgUrl keeps its last value.
		chooseVideo = null;
		tv_video_duration.setVisibility(View.GONE);
		iv_video_del.setVisibility(View.GONE);
		ll_video_cover_update.setVisibility(View.GONE);
		iv_cover.setImageBitmap(null);
	}

	@OnClick(R.id.ll_video_cover_update)
	void ll_video_cover_update(){
		// The picker is limited to a single photo, so the result handler reads only the first
		// item.
		MediaPickerActivity.open(this, REQ_VIDEO_COVER_UPDATE, new MediaOptions.Builder().selectPhoto()
				.canSelectMultiPhoto(true).setSelectMultiPhotoSize(1).build());
	}

	@OnClick(R.id.title_left)
	void title_left(){
		finish();
	}
	
	private boolean hasStoragePermission(){
		int per=ContextCompat.checkSelfPermission(this, Manifest.permission
				.WRITE_EXTERNAL_STORAGE);
		return per== PackageManager.PERMISSION_GRANTED;
	}

	private void requestStoragePermission(){
		ActivityCompat.requestPermissions(this,new String[]{Manifest.permission
				.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE_PERMISSION);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions,
										   int[] grantResults) {
		switch(requestCode) {
			// On a grant the chooser opens right away. A denial or an empty result array does
			// nothing.
			case REQUEST_EXTERNAL_STORAGE_PERMISSION:
				//如果有权限
				if (grantResults.length > 0 && grantResults[0] == PackageManager.
						PERMISSION_GRANTED) {

					Intent intent = new Intent(this,
							VideoChooseActivity.class);
					startActivityForResult(intent, REQ_VIDEO_CHOOSE);
				}
				return ;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so any earlier video and cover stay as they were.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_VIDEO_CHOOSE) {
				chooseVideo = (VideoEntity)data.getSerializableExtra("x_model");
				tv_video_duration.setVisibility(View.VISIBLE);
				iv_video_del.setVisibility(View.VISIBLE);
				ll_video_cover_update.setVisibility(View.VISIBLE);
				// The duration is cast to int before formatting for the label.
				tv_video_duration.setText(TimeUtil.format((int)chooseVideo.duration));
				// The thumbnail is looked up through MediaStore by the video's imageId at
				// MINI_KIND size. It can be null, and then the cover is left unchanged.
				Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
						getContentResolver(),
								chooseVideo.imageId, MediaStore.Video.
								Thumbnails.MINI_KIND,
								null);
				if (bitmap != null) {
					BitmapUtil.saveBitmap(bitmap);
					// The bitmap is saved first, and then the upload path is taken from
					// FileUtil.getRelVideoCover().
					localImgUrl = FileUtil.getRelVideoCover().getPath();
					Glide.with(ctx).load(bitmap).into(iv_cover);
				}
			}
			if(requestCode == REQ_VIDEO_COVER_UPDATE){
				ArrayList<MediaItem> items = MediaPickerActivity.getMediaItemSelected(data);
				if (items != null && items.size() > 0) {
					Uri imgUri = items.get(0).getUriOrigin();
					// A picked photo replaces any thumbnail path. Its URI is turned into a file
					// path because the image upload takes a local path.
					localImgUrl = BitmapUtil.getRealPathFromURI(imgUri);
					Glide.with(ctx).load(imgUri).into(iv_cover);
				}
			}

		}
	}

	@Override
	public void onSuccess(int requestCode, Object result, Object model) {
		// Every reply hides the dialog, including the background token and category fetches.
		hideProgressDialog();
		switch (requestCode) {
			case ApiReqCode.HOUSECIRCLE_CATEGORY_LISTS:
				// The fetched list replaces the stored one; it reaches the adapter on the next
				// sheet open.
				categories = (ArrayList<CircleCategory>) model;
				break;
			case ApiReqCode.COMMON_GET_QINIU_TOKEN:
				mQiniu = (QiniuToken)model;
				break;
			case ApiReqCode.HOUSECIRCLE_ARTICLE_VIDEO_ADD:
				ToastUtil.showToast("发布成功");
				finish();
				break;
		}
	}

	@Override
	public void onFailure(int requestCode, String retMsg) {
		// Only a failed add request shows the server message. Token and category failures are
		// silent, so submit or the next tap retries them.
		hideProgressDialog();
		switch (requestCode) {
			case ApiReqCode.HOUSECIRCLE_ARTICLE_VIDEO_ADD:
				ToastUtil.showToast(retMsg);
				break;
		}
	}

	@Override
	public void onError(int requestCode, Object error, String msg) {
		hideProgressDialog();
	}
}
