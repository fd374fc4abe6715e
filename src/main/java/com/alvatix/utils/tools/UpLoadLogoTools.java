/*
 * Lets the user take a photo or pick one from the gallery, sends it through the system crop
 * activity for a 200 by 200 square, saves the cropped bitmap as a JPEG on external storage, and
 * can upload that file as a multipart POST. takePicture starts the chain, and the host Activity or
 * Fragment must forward its onActivityResult calls here, because the request codes CAMERA, PHOTO
 * and CROP_RESULT move the flow from capture to crop to save. tempPath is fixed once in init and
 * shared by the camera output, the saved crop and the upload. When uploading is switched on, a
 * worker thread posts the file and hands the JSON reply to a Handler bound to the thread that
 * created this object, which stores the logo and calls the result listener.
 */
package com.alvatix.utils.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.rebate.R;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.util.dialog.MyDialogFactory;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.PhotoDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UpLoadLogoTools {
	
	/**
	 * Error code passed to onError when the upload thread catches any exception.
	 */
	private final int INTERNET_ERROR = 100;
	private String imgarr = "";
	private OnUpLoadResultListener onResultListener;
	private OnPathResultListener onPathResultListener;
	
	private final int NONE = 101;
	/**
	 * Request codes that onActivityResult matches to tell which step of the capture and crop flow
	 * has returned.
	 */
	private final int CAMERA = 102; // 照相机
	private final int CROP = 103; // 图片裁切
	private final int CROP_RESULT = 104; // 裁切结果
	private final int PHOTO = 105; // 相册
	private final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Full path of fileName inside fileMkdirs, set by init; the camera writes here, the crop
	 * result overwrites it and the upload reads it.
	 */
	private String tempPath = null;
	private String fileName = null;
	private String fileMkdirs = null; // 保存图片的文件夹
	
	private Activity activity;
	private Fragment fragment;
	
	/**
	 * The timestamp has one-second resolution, so two instances created within the same second get
	 * the same fileName.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	
	/**
	 * When false, which is the default, a finished crop is only saved and reported through
	 * onPathResultListener, with no upload.
	 */
	private boolean isUpLoadLogo = false;
	
	/**
	 * Only one of activity or fragment is set; getActivity and startActivityForResult use
	 * whichever is non-null, so results arrive at that host's onActivityResult.
	 */
	public UpLoadLogoTools(Activity activity) {
		this.activity = activity;
		init();
	}

	/**
	 * The fragment must already be attached, because init reads resources through
	 * fragment.getActivity().
	 */
	public UpLoadLogoTools(Fragment fragment) {
		this.fragment = fragment;
		init();
	}
	
	/**
	 * Builds the image folder under external storage, named from the app_name_english string, and
	 * creates it if missing. It fixes tempPath for the lifetime of this object, so every capture
	 * reuses the same file.
	 */
	private void init() {
		String time = formatter.format(new Date());
		fileName = "pic-" + time + ".jpg";
		fileMkdirs = Environment.getExternalStorageDirectory() + "/" + getActivity().getResources().getString(R.string.app_name_english) + "/images/";
		File file = new File(fileMkdirs);
		if (!file.exists()) {
			file.mkdirs();
		}
		tempPath = fileMkdirs + fileName;
	}
	
	private Activity getActivity() {
		return activity!=null?activity:fragment.getActivity();
	}
	
	/**
	 * Routes the request through the host so the result returns to the Activity or Fragment that
	 * owns this tool; with neither set, nothing is launched.
	 */
	private void startActivityForResult(Intent intent, int requestCode) {
		if (activity!=null) {
			activity.startActivityForResult(intent, requestCode);
		} else if(fragment!=null) {
			fragment.startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * Shows a chooser dialog. The photo option launches the camera, and the album option launches
	 * a picker for any image type; each option dismisses the dialog after launching.
	 */
	public void takePicture() {
		final PhotoDialog dialog = new PhotoDialog(getActivity());
		dialog.setOnPhotoClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its image to this file instead of returning it in the Intent,
				// which is why the CAMERA branch later reads tempPath rather than data.
				intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileMkdirs, fileName)));
				startActivityForResult(intent, CAMERA);
				dialog.dismiss();
			}
		});
		dialog.setOnAlbumClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setType(IMAGE_UNSPECIFIED);
				startActivityForResult(intent, PHOTO);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 获取获取图片的返回信息
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK, such as the user cancelling, match no branch, so the flow ends
		// silently.
		if (requestCode == CAMERA && resultCode == Activity.RESULT_OK) {
			File picture = new File(tempPath);
			startCROP(Uri.fromFile(picture));
		}

		// Gallery picks return the chosen image's Uri in data, and that Uri is cropped in place of
		// the camera file.
		if (requestCode == PHOTO && resultCode == Activity.RESULT_OK) {
			startCROP(data.getData());
		}
		
		// The crop activity returns the bitmap itself in the "data" extra because startCROP asks
		// for return-data.
		if (requestCode == CROP_RESULT && resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
				// Overwrites tempPath with the cropped image at full JPEG quality, so the upload
				// sends the crop, not the original photo.
				savePicToSdcard(photo, tempPath);
				if(onPathResultListener != null) {
					onPathResultListener.onPathResult(photo, tempPath);
				}
				// The upload runs on a new thread to keep the network call off the calling thread;
				// the progress dialog is dismissed in jsonDecodep or in the thread's error path.
				if(isUpLoadLogo) {
					showProgressDialog();
					MyThreadp mp = new MyThreadp();
					new Thread(mp).start();
				}
			}
		}
	}
	
	/**
	 * 对图片进行尺寸裁剪
	 */
	private void startCROP(Uri uri) {
		// Asks the system crop activity for a square 1:1 selection scaled to 200 by 200 pixels and
		// returned inline rather than as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_RESULT);
	}
	
	/**
	 * 保存图片到本地
	 * 
	 * @param bitmap
	 * @return sdcard中路径tempPath
	 */
	private String savePicToSdcard(Bitmap bitmap, String filePath) {
		// Returns filePath when the write succeeds or bitmap is null, and an empty string if
		// opening or writing the file throws; try-with-resources closes the stream in both cases.
		String pathString = filePath;
		if (bitmap != null) {
			File destFile = new File(filePath);
			try (OutputStream os = new FileOutputStream(destFile)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				os.flush();
			} catch (IOException e) {
				pathString = "";
			}
		}
		return pathString;
	}
	
	private MyDialog_02 dialog_02;
	
	/**
	 * Creates the dialog from the factory on first use and reuses it for later uploads.
	 */
	public void showProgressDialog() {
			if (dialog_02 == null) {
				dialog_02 = (MyDialog_02) MyDialogFactory.getInstatnce(getActivity(), MyDialogFactory.DialogType.HUANCHONG);
			}
			dialog_02.show();
	}
	/**
	 * post图片
	 * @param pathToOurFile
	 * @param urlServer
	 * @return
	 * @throws Exception
	 */
	public String post(String pathToOurFile, String urlServer) throws Exception {
		// Sends the file as the single multipart part "uploadfile" to urlServer. It returns the
		// body decoded as UTF-8, or an empty string when there is no entity; network exceptions
		// propagate to the caller.
		System.out.println("path==" + urlServer);
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(urlServer);
		File file = new File(pathToOurFile);
		MultipartEntity mpEntity = new MultipartEntity();
		ContentBody cbFile = new FileBody(file);
		mpEntity.addPart("uploadfile", cbFile);
		httppost.setEntity(mpEntity);
		try {
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			String json = "";
			if (resEntity != null) {
				json = EntityUtils.toString(resEntity, "utf-8");
			}
			if (resEntity != null) {
				// Drains the entity so the connection is released before the manager shuts down.
				resEntity.consumeContent();
			}
			return json;
		} finally {
			// The client is created per call, so its connection manager is shut down whether the
			// request succeeds or throws.
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Only what == 0 is handled, and MyThreadp sends that code with the reply string after a
	 * successful post.
	 */
	class MyHandlerp extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecodep(jsonString);
				System.out.println(">>>jsonString>>>>>" + jsonString);
			}
		}
	}

	/**
	 * Built with the tool, so it binds to the Looper of the thread that constructs this object.
	 */
	private MyHandlerp myHandlerp = new MyHandlerp();
	/**
	 * Background upload job: it waits one second, builds the URL, posts tempPath and forwards the
	 * JSON to myHandlerp. On any exception it hides the dialog, shows a toast and calls
	 * onError(INTERNET_ERROR) from this worker thread, then blocks in a message loop.
	 */
	class MyThreadp implements Runnable {
		@Override
		public void run() {
			try {
				// Prepared first so the Toast in the catch block can be created on this thread.
				Looper.prepare();
				Thread.sleep(1000);
				String file = tempPath;
				// The stored userid falls back to -1; with userid 42 saved, the query becomes
				// Constants.URL + "Userid=42&filename=a.jpg".
				String path = Constants.URL + "Userid="+MySharedPreference.get("userid", "-1", getActivity())+"&filename=a.jpg";
				String jsonString1 = post(file, path);
				System.out.println("jsonString1" + jsonString1);
				myHandlerp.sendMessage(myHandlerp.obtainMessage(0, jsonString1));
			} catch (Exception e) {
				dismissProgressDialog();
				Toast.makeText(getActivity(), "网络异常上传失败重新上传", Toast.LENGTH_SHORT).show();
				if (onResultListener != null) {
					onResultListener.onError(INTERNET_ERROR);
				}
				// 运行消息循环以显示Toast
				Looper.loop();
			}
		}
	}
	
	/**
	 * Hides the progress dialog and does nothing more unless a result listener is set. With a
	 * listener, code 10000 counts as success: the "data" string is stored as userlogo and passed
	 * to onSuccess. Any other code, a parse error or a missing field ends in onFail with an empty
	 * string.
	 */
	private void jsonDecodep(String jsonContent) {
		dismissProgressDialog();
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			if (onResultListener != null) {
				if (jsonObject.getInt("code") == 10000) {
					result = jsonObject.getString("data");
					MySharedPreference.save("userlogo", "", getActivity());
					MySharedPreference.save("userlogo", result, getActivity());
					onResultListener.onSuccess(result);
				}else {
					onResultListener.onFail(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(UpLoadLogoTools.class.getName() + ">>" + e.getMessage());
			if (onResultListener != null) {
				onResultListener.onFail(result);
			}
		}
	}
	
	public void dismissProgressDialog() {
		if (dialog_02 != null) {
			dialog_02.dismiss();
		}
	}	
	
	/**
	 * onSuccess gets the server's data string, onError gets INTERNET_ERROR after a failed upload,
	 * and onFail gets an empty string when the reply is not a success.
	 */
	public interface OnUpLoadResultListener{
		void onSuccess(String result);
		void onError(int errCode);
		void onFail(String result);
	}
	
	public void setOnResultListener(OnUpLoadResultListener onResultListener) {
		this.onResultListener = onResultListener;
	}
	
	/**
	 * Called after a crop is saved, with the cropped bitmap and tempPath, whether or not an upload
	 * follows.
	 */
	public interface OnPathResultListener{
		void onPathResult(Bitmap bitmap, String filePath);
	}
	
	public void setOnPathResultListener(OnPathResultListener onPathResultListener) {
		this.onPathResultListener = onPathResultListener;
	}
	/**设置是否上传头像,默认为false
	 * @param isUploadLogo 要上传头像设置为true，不上传设置为false
	 * */
	public void setIsUploadLogo(boolean isUploadLogo) {
		this.isUpLoadLogo = isUploadLogo;
	}
}
