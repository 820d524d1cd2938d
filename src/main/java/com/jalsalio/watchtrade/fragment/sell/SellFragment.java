/*
 * Collects photos and contact details for a sell order and submits them. Photos come from a picker
 * activity, which fills the shared GlobalData.photoList that onResume drains, or from a camera
 * capture whose file path is rebuilt from imgIndex. Each photo is inserted at the front of
 * sellImgs and the horizontal grid is rebuilt. Submit validates the input, then runs the upload on
 * the activity's thread pool. The runnable stores the result in dataResult and posts SUB_SUC or
 * SUB_FAIL to a Handler, whose callback shows the message.
 */
package com.jalsalio.watchtrade.fragment.sell;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;
import com.jalsalio.watchtrade.fragment.home.imageLoader.SelectPhotoActivity;
import com.jalsalio.watchtrade.fragment.sell.adapter.GridViewAdapter;
import com.jalsalio.watchtrade.fragment.sell.httpHandler.SellHttpHandler;
import com.jalsalio.watchtrade.fragment.sell.model.SellImg;
import com.jalsalio.watchtrade.fragment.sell.model.SellImgs;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.Gjfun;
import com.jalsalio.watchtrade.util.GlobalData;

import java.io.File;

@SuppressLint({"ValidFragment", "NewApi"})
public class SellFragment extends Fragment implements View.OnClickListener{

	public static final int SUB_SUC = 1;
	public static final int SUB_FAIL = 2;
	// Holds every picked image, newest first. It is shared with the grid adapter and passed whole
	// to the upload call.
	public SellImgs sellImgs = new SellImgs();
	// Chooses the back-button behaviour in initView: when true, the fragment pops its own back
	// stack entry; otherwise it uses MainActivity's shared listener.
	private boolean isFromHome = false;
	private EditText connectName, connectType;
	RelativeLayout topImgLayout, firLayout;
	private TextView backlayout;
	// Numbers the camera output file, so the first capture is watchtrade1.jpg. It is only
	// incremented once an image has been added, so the capture result can rebuild the same path.
	private int imgIndex = 1;
	private GridView gridView;
	private GridViewAdapter adapter;
	private SellFragment sellFragment;
	SellHttpHandler sellHttpHandler = new SellHttpHandler();
	DataResult dataResult = new DataResult();
	private View mView;
	int layoutHeight = 0;



	public SellFragment(boolean isFromHome){
		this.isFromHome = isFromHome;
	}

	public SellFragment(){

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.sell_layout, container, false);
		initView();
		
		// Creates the upload folder and any missing parents, so the camera has an existing
		// directory to write its output file into.
		File destDir = new File(Environment.getExternalStorageDirectory() + "/watchtrade/upload/");    
        if (!destDir.exists()) {    
           destDir.mkdirs();    
        }
        
        gridView = (GridView)mView.findViewById(R.id.grid);

		return mView;
	}

	private void initView(){
		sellFragment = this;
		if(isFromHome){
			mView.findViewById(R.id.main_left_img).setVisibility(View.GONE);
			mView.findViewById(R.id.sold_info).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(this);
		}else{
			mView.findViewById(R.id.sold_info).setVisibility(View.GONE);
			mView.findViewById(R.id.main_left_img).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(MainActivity.getInstant().mySetOnClickListener);

		}

		mView.findViewById(R.id.sell_select_img).setOnClickListener(this);

		mView.findViewById(R.id.sell_submit).setOnClickListener(this);

		topImgLayout = (RelativeLayout) mView.findViewById(R.id.top_img_relayout);

		// Despite its name, this field holds the contact phone number, which is pre-filled from
		// the logged-in user when one is present.
		connectType = (EditText) mView.findViewById(R.id.connect_content);
		if(GlobalData.userInfo != null)
			connectType.setText(GlobalData.userInfo.getMobile());
		connectName = (EditText) mView.findViewById(R.id.name_content);

		// Both text fields hide the top image block while they have focus and show it again when
		// focus leaves.
		connectType.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					topImgLayout.setVisibility(View.GONE);
				}else{	
					topImgLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		connectName.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					topImgLayout.setVisibility(View.GONE);
				}else{	
					topImgLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		mView.findViewById(R.id.sell_layout).setOnClickListener(this);
		final InputMethodManager systemService = (InputMethodManager) MainActivity.getInstant().getSystemService(Context.INPUT_METHOD_SERVICE);
		firLayout = (RelativeLayout)mView.findViewById(R.id.sell_layout);
		ViewTreeObserver viewTreeObserver = firLayout.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
			}
		});

		loadAnimation();
	}

	// Fades the three input sections in from transparent to opaque over 1500 ms, sharing one
	// AnimationSet among them.
	private void loadAnimation(){
		AlphaAnimation alphaAnimation =new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(1500);

		AnimationSet animationalpha = new AnimationSet(true);
		animationalpha.addAnimation(alphaAnimation);
		mView.findViewById(R.id.sell_select_img_layout).startAnimation(animationalpha);
		mView.findViewById(R.id.sell_select_img_connect_layout).startAnimation(animationalpha);
		mView.findViewById(R.id.sell_submit).startAnimation(animationalpha);
	}

	public void onClick(View v) {
		// Any click on a registered view first dismisses the soft keyboard.
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}

		switch(v.getId()){
		case R.id.main_left_imgbtn:
				MainActivity.fragmentManager.popBackStack();
			break;
		// Tapping the background also restores the top image block, in case a field's focus
		// listener hid it.
		case R.id.sell_layout:
			if(imm.isActive()){
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			topImgLayout.setVisibility(View.VISIBLE);
			break;

		case R.id.sell_select_img:
			showPickDialog(); 
			break;
		case R.id.sell_submit:
			if(imm.isActive()){
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			topImgLayout.setVisibility(View.VISIBLE);
			submitSell();
			break;
		}
	}

	// Runs on a pool thread. dataResult is written here and read later by the Handler callback, so
	// the result must be assigned before sendMessage posts the code.
	Runnable submitSellRunnable = new Runnable() {
		@Override
		public void run() {
			dataResult = sellHttpHandler.subOrder(connectName.getText().toString(), connectType.getText().toString(), sellImgs);
			int what;
			if(dataResult.flag)
				what = SUB_SUC;
			else
				what = SUB_FAIL;

			sendMessage(what);
		}
	};

	// Checks run in order, and the first failure shows its prompt and stops: no images, empty
	// contact, then a number that Gjfun rejects. Only when all three pass is the upload queued.
	private void submitSell(){
		if(sellImgs.sellimgList.size() == 0)
			Toast.makeText(MainActivity.getInstant(), "请选择上传图片", Toast.LENGTH_SHORT).show();
		else if(connectType.getText().length() == 0)
			Toast.makeText(MainActivity.getInstant(), "请填写联系方式", Toast.LENGTH_SHORT).show();
		else if(!Gjfun.isPhoneNumberValid(connectType.getText().toString()))
				Toast.makeText(MainActivity.getInstant(), "请填写正确的联系方式", Toast.LENGTH_SHORT).show();
		else
			((MainActivity) getActivity()).cachedThreadPoolMinPriority.execute(submitSellRunnable);
	}

	// Sizes the grid so that every image sits in one row. For example, with 3 images at density 2,
	// the width is 3 × 104 × 2 = 624 px and each column is 200 px. The 4 dp per item leaves room
	// for spacing.
	private void setGridView(){
		int size = sellImgs.sellimgList.size();
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		MainActivity.getInstant().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth);
		gridView.setHorizontalSpacing(5); // 间距
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size);
		
		// A new adapter is created on every rebuild, so the grid always reflects the current size
		// of sellImgs.
		adapter = new GridViewAdapter(sellFragment, MainActivity.getInstant().getApplicationContext(), sellImgs);

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {  
                // Tapping an image flips its selected flag, and the adapter is then redrawn.
                sellImgs.sellimgList.get(position).isSelect = !sellImgs.sellimgList.get(position).isSelect;
                adapter.notifyDataSetChanged();
            }  
        }); 
	}

	/*    选择上传类型对话框方法    */
	private void showPickDialog() {  
		new AlertDialog.Builder(MainActivity.getInstant())  
		.setTitle("选择图片...")  
		.setNegativeButton("相册", new DialogInterface.OnClickListener() {      //点击后触发启动自定义相册
			@Override  
			public void onClick(DialogInterface dialog, int which) {   
				dialog.dismiss();
				Intent intent = new Intent(); 
				intent.setClass(MainActivity.getInstant(), SelectPhotoActivity.class);
				// The shared list is cleared before the picker opens, so onResume only adds photos
				// chosen in that session.
				GlobalData.photoList.clear();
				MainActivity.getInstant().startActivity(intent);
			}  
		})  
		.setPositiveButton("拍照", new DialogInterface.OnClickListener() {      //点击后启动系统相机
			@Override  
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();  
	              Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
	              // The output path uses the current imgIndex. The capture result in
	              // onActivityResult rebuilds this same name.
	              intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() +"/watchtrade/upload", "watchtrade" + imgIndex + ".jpg")));  
	              startActivityForResult(intent, 2);  
			}  
		})  
		.show();  
	}  

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		switch (requestCode) {  
		case 1:  
			if (data != null) {  
				// Request code 1 takes the picked image's URI from the result intent.
				Uri uri = data.getData();
				startPhotoZoom(uri.toString());
			}  
			break;  

		case 2:  
			// The path is rebuilt from the current imgIndex. Only a finished capture wrote that file,
			// so a cancelled one adds nothing.
			if (resultCode != android.app.Activity.RESULT_OK) break;
			startPhotoZoom("file://" + Environment.getExternalStorageDirectory() + "/watchtrade/upload/watchtrade" + imgIndex + ".jpg");
			break;  

		case 3:  

			if (data != null) {  
				// Request code 3 hands the result extras to setPicToView.
				setPicToView(data);  
			}  
			break;  
		}  
		super.onActivityResult(requestCode, resultCode, data);  
	}  

	/*    将图片加入待上传列表并刷新   */  
	public void startPhotoZoom(String uri) {  
		SellImg sellImg = new SellImg();
		sellImg.setImageUrl(uri.toString());
		sellImgs.sellimgList.add(0, sellImg);
		for(int i = 0;i < sellImgs.sellimgList.size();i++){
			Log.i("SellFragment", "img url:" + sellImgs.sellimgList.get(i).getImageUrl());
		}
		setGridView();
		imgIndex++;
	}

	/**  
	 * 读取裁剪返回的图片数据  
	 */  
	@SuppressWarnings("deprecation")
	private void setPicToView(Intent picdata) {  
		// Reads the bitmap from the result's "data" extra only when extras are present.
		Bundle extras = picdata.getExtras();  
		if (extras != null) {  
			Bitmap photo = extras.getParcelable("data");  
			Drawable drawable = new BitmapDrawable(photo);	
		}  
	}
	
	// Runs on the Handler's thread. Both outcomes show the server message, and a success also
	// clears both fields. Returning false lets the Handler's own handleMessage run afterwards.
	Handler.Callback callback = new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			 case SUB_SUC:
				 Toast.makeText(MainActivity.getInstant(), dataResult.msg + "", Toast.LENGTH_SHORT).show();
				 connectName.setText("");
				 connectType.setText("");
				 break;
			 case SUB_FAIL:
				Toast.makeText(MainActivity.getInstant(), dataResult.msg + "", Toast.LENGTH_SHORT).show();
			 }
			return false;
		}
	};
	
	// Built without an explicit Looper, so it delivers messages on the thread that constructs the
	// fragment.
	Handler handler = new Handler(callback);

	
	private void sendMessage(int what){
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	@Override
	public void onResume() {
		super.onResume();
		for(int i = 0;i < GlobalData.photoList.size();i++){
			SellImg sellImg = new SellImg();
			sellImg.setImageUrl("file://" + GlobalData.photoList.get(i).getPath_absolute());
			sellImgs.sellimgList.add(0, sellImg);
		}
		GlobalData.photoList.clear();
		setGridView();
	}

	// Deletes a file, or deletes a directory recursively, children first, so each directory is
	// empty when its own delete runs. A directory whose listing is null or empty is deleted
	// directly. A path that is neither a file nor a directory is left alone.
	public static void delete(final File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			final File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

}
