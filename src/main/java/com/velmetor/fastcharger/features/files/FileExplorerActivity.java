package com.velmetor.fastcharger.features.files;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;
import com.velmetor.fastcharger.commons.CommonTitleActivity;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Browses the folders of shared storage, starting at its root. Each folder lists "..." (up to the
 * parent, below the root only), then its folders, then its files, each with its last-modified time.
 */
public class FileExplorerActivity extends CommonTitleActivity {
	private static final int REQUEST_READ_STORAGE = 1;

	private File rootDir;
	private File currentDir;
	private final ArrayList<FileEntry> entries = new ArrayList<>();
	private FileListAdapter adapter;
	private TextView pathView;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_explorer);

		setTitleWithClickListener(getString(R.string.file_explorer_title), new CommonTitleLayout.OnTitleClickListener() {
			@Override
			public void onBackClick() {
				finish();
			}

			@Override
			public void onMenuClick(CommonTitleLayout.MenuItem item) {
			}
		});

		pathView = (TextView) findViewById(R.id.file_path);
		emptyView = findViewById(R.id.file_empty);
		ListView listView = (ListView) findViewById(R.id.file_list);
		adapter = new FileListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FileEntry entry = entries.get(position);
				// Files are only listed; folders and "..." open.
				if (entry.isDirectory()) {
					openFolder(new File(entry.getPath()));
				}
			}
		});

		rootDir = Environment.getExternalStorageDirectory();
		openFolder(rootDir);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_READ_STORAGE) {
			openFolder(currentDir);
		}
	}

	/** Back leaves a subfolder for its parent; at the root it closes the screen. */
	@Override
	public void onBackPressed() {
		if (!currentDir.equals(rootDir)) {
			openFolder(currentDir.getParentFile());
		} else {
			super.onBackPressed();
		}
	}

	/** Lists dir's entries in FileEntry order. A folder that cannot be read lists as empty. */
	private void openFolder(File dir) {
		currentDir = dir;
		entries.clear();
		if (!dir.equals(rootDir)) {
			FileEntry up = new FileEntry();
			up.setName("...");
			up.setPath(dir.getParent());
			up.setDirectory(true);
			entries.add(up);
		}
		File[] files = dir.listFiles();
		if (files != null) {
			DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
			for (File file : files) {
				FileEntry entry = new FileEntry();
				entry.setName(file.getName());
				entry.setPath(file.getAbsolutePath());
				entry.setDirectory(file.isDirectory());
				entry.setDetail(format.format(new Date(file.lastModified())));
				entries.add(entry);
			}
		}
		Collections.sort(entries);
		pathView.setText(dir.getAbsolutePath());
		emptyView.setVisibility(files == null || files.length == 0 ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	private class FileListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public FileEntry getItem(int position) {
			return entries.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(FileExplorerActivity.this)
						.inflate(R.layout.file_explorer_item, parent, false);
			}
			FileEntry entry = getItem(position);
			((ImageView) convertView.findViewById(R.id.file_icon)).setImageResource(
					entry.isDirectory() ? R.drawable.ic_file_folder : R.drawable.ic_file_plain);
			((TextView) convertView.findViewById(R.id.file_name)).setText(entry.getName());
			TextView detail = (TextView) convertView.findViewById(R.id.file_detail);
			detail.setText(entry.getDetail());
			detail.setVisibility(entry.getDetail() == null ? View.GONE : View.VISIBLE);
			return convertView;
		}
	}
}
