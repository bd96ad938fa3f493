/*
 * Web chrome client for the Tencent WebView SDK. It answers a page's file-input requests by
 * opening the PictureSelector gallery for one item, and it drives a progress bar while pages load.
 * Any chooser entry point stores the page's callback and starts the picker with request code 0.
 * The host must then pass its activity result to onActivityResult, which delivers the chosen path
 * or null and releases the stored callback.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

import com.evterio.news.widget.ProgressView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class OpenFileWebChromeClient extends WebChromeClient {
	Activity mContext;
	public static final int REQUEST_FILE_PICKER = 1;
	public ValueCallback<Uri> mFilePathCallback;
	public ValueCallback<Uri[]> mFilePathCallbacks;
	private ProgressView progressView;
	/**
	 * Passed to the picker as the pre-selection and emptied after each successful pick, so a new
	 * chooser opens with nothing selected.
	 */
	private List<LocalMedia> mPhotoList;

	public OpenFileWebChromeClient(Activity context, ProgressView progressView) {
		this.mContext = context;
		this.progressView = progressView;
		mPhotoList = new ArrayList<>();
	}


	/**
	 * These overloads are not overrides. Each keeps the single-Uri callback and opens the same
	 * one-item picker.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {

		mFilePathCallback = uploadMsg;
		PictureSelector.create(mContext)
				.openGallery(PictureMimeType.ofAll())
				.maxSelectNum(1)
				.selectionMedia(mPhotoList)
				.forResult(0);
	}

	public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
		mFilePathCallback = uploadMsg;
		PictureSelector.create(mContext)
				.openGallery(PictureMimeType.ofAll())
				.maxSelectNum(1)
				.selectionMedia(mPhotoList)
				.forResult(0);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		mFilePathCallback = uploadMsg;
		PictureSelector.create(mContext)
				.openGallery(PictureMimeType.ofAll())
				.maxSelectNum(1)
				.selectionMedia(mPhotoList)
				.forResult(0);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		mFilePathCallbacks = filePathCallback;
		PictureSelector.create(mContext)
				.openGallery(PictureMimeType.ofAll())
				.maxSelectNum(1)
				.selectionMedia(mPhotoList)
				.forResult(0);
		// Returning true tells the WebView that this client will answer filePathCallback later.
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar is hidden. Lower values only update the progress.
		if (newProgress == 100) {
			progressView.setVisibility(View.GONE);

		} else {
			progressView.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a successful result for request code 0 delivers a file. The first selected item's
		// path is parsed into a Uri and given to whichever callback is waiting.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			mPhotoList = PictureSelector.obtainMultipleResult(intent);
			Uri uri = Uri.parse(mPhotoList.get(0).getPath());
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(uri);
			}
			if (mFilePathCallbacks != null) {
				mFilePathCallbacks.onReceiveValue(new Uri[]{uri});
			}
			// Both callbacks are cleared here so the block below does not answer the page a second
			// time with null.
			mFilePathCallback = null;
			mFilePathCallbacks = null;
			mPhotoList.clear();
		}
		// A callback still pending here (cancelled or other result) is answered with null and
		// released.
		if (mFilePathCallback != null) {
			mFilePathCallback.onReceiveValue(null);
			mFilePathCallback = null;
		}
		if (mFilePathCallbacks != null) {
			mFilePathCallbacks.onReceiveValue(null);
			mFilePathCallbacks = null;
		}
		if (mFilePathCallbacks != null) {
			Uri[] results = new Uri[1];
			mFilePathCallbacks.onReceiveValue(results);
		}
	}

}
