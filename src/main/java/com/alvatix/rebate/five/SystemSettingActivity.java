/*
 * Shows the size of the image loader's disk cache and, after the user confirms in a MyDialog,
 * clears both the memory and disk caches and shows the size again. HY_init calls
 * MyImageLoader.getImageLoader before the first showCacheSize, which reads from
 * ImageLoader.getInstance().
 */
package com.alvatix.rebate.five;

import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.alvatix.myviewlib.dialoglib.MyDialog;
import com.alvatix.myviewlib.dialoglib.MyDialogOnClick;
import com.alvatix.rebate.R;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.alvatix.rebate.utils.imageloader.MyImageLoader;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class SystemSettingActivity extends HY_BaseEasyActivity {
	
	
	@ViewInject(R.id.tv_memory)
	private TextView tv_memory;
	
	
	public SystemSettingActivity(){
		activity = this;
		HY_R_layout_id = R.layout.activity_systemsetting;
	}
	
	@OnClick(R.id.rl_meminfo)
	public void clearOnClick(View v){
		new MyDialog(activity, -1, "提示", "是否确定清除缓存！", new MyDialogOnClick() {
			
			@Override
			public void sureOnClick(View v) {
				// Memory and disk caches are both cleared; the size is then recomputed so the
				// label reflects the emptied directory. Cancel leaves everything untouched.
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
				showCacheSize();
			}
			
			@Override
			public void cancleOnClick(View v) {
			
			}
		}).show();
	}
	
	
	@Override
	public void HY_initWidgetAction() {
		
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	protected void HY_init() {
		MyImageLoader.getImageLoader(activity);
		showCacheSize();
	}

	// 显示图片缓存大小
	private void showCacheSize() {
		// Adds up only the files directly inside the disk cache directory, since listFiles does
		// not descend into subfolders. listFiles returns null when the directory is missing or
		// unreadable; the loop condition then stops at once and the label shows a size of 0.
		long size = 0;
		File[] files = ImageLoader.getInstance().getDiskCache().getDirectory().listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			size += files[i].length();
		}
		tv_memory.setText(Formatter.formatFileSize(activity, size));
	}
	
	
	

}
