package com.jalsalio.watchtrade.fragment.home.imageLoader;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.fragment.home.imageLoader.bean.PhotoInfo;
import com.jalsalio.watchtrade.fragment.home.imageLoader.util.CheckImageLoaderConfiguration;
import com.jalsalio.watchtrade.fragment.home.imageLoader.util.UniversalImageLoadTool;
import com.jalsalio.watchtrade.util.GlobalData;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出手机里的图片，可多选，确定后把选中的放进 GlobalData.photoList 并返回
 */
public class SelectPhotoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private final List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
	private final List<PhotoInfo> selected = new ArrayList<PhotoInfo>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectphoto);
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
		loadPhotos();
		adapter = new PhotoAdapter();
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		findViewById(R.id.sure_select).setOnClickListener(this);
		findViewById(R.id.back_img).setOnClickListener(this);
	}

	private void loadPhotos() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			PhotoInfo photo = new PhotoInfo();
			photo.setPath_absolute(cursor.getString(0));
			photos.add(photo);
		}
		cursor.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PhotoInfo photo = photos.get(position);
		if (!selected.remove(photo)) {
			selected.add(photo);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sure_select) {
			GlobalData.photoList.addAll(selected);
		}
		finish();
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_selectphoto, parent, false);
			}
			UniversalImageLoadTool.display("file://" + photos.get(position).getPath_absolute(),
					(ImageView) convertView.findViewById(R.id.imageView), R.drawable.load_default);
			convertView.findViewById(R.id.selectImage).setVisibility(selected.contains(photos.get(position)) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
