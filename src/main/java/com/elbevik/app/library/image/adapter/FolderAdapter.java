/*
 * Feeds a folder list view with one "all images" row at position 0 followed by one row per
 * ImageFolder, so each folder's index is its list position minus one. setFolders replaces the data
 * and refreshes the list. getView inflates or reuses a row and fills it either from totals over
 * all folders or from a single folder through the view holder. setSelectedIndex marks one row with
 * a visible indicator, using the same position scheme in which 0 means the "all" row.
 */
package com.elbevik.app.library.image.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.model.ImageFolder;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.image.RequestOptionsPresets;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ImageFolder> folders = new ArrayList<>();
	/**
	 * Square cover edge in whole pixels, read once from a dimension resource and used only for the
	 * sized loads of per-folder covers.
	 */
	int coverSize;
	/**
	 * List position of the highlighted row, counting the "all" row as 0.
	 */
	int selectedIndex = 0;

	public FolderAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
	}

	public void setFolders(List<ImageFolder> folders) {
		if (folders != null && folders.size() > 0) {
			// A non-empty list is kept by reference, not copied, so later changes to the caller's
			// list show up on the next refresh.
			this.folders = folders;
		} else {
			this.folders.clear();
		}
		notifyDataSetChanged();
	}

	public List<ImageFolder> getFolders() {
		return folders;
	}

	@Override
	public int getCount() {
		// One extra row for the "all images" entry; with three folders this returns 4.
		return folders.size() + 1;
	}

	@Override
	public Object getItem(int i) {
		return getFolder(i);
	}

	@Override
	public long getItemId(int i) {
		// Positions double as ids, so an id follows the position and not the folder.
		return i;
	}

	public ImageFolder getFolder(int i) {
		if (i == 0) {
			return null;
		} else {
			try {
				// Shifts past the "all" row, so position 2 reads folders.get(1); a position past
				// the end is caught below and yields null.
				return folders.get(i - 1);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_folder, parent, false);
			holder = new FolderViewHolder(convertView);
		} else {
			// The tag was set by the holder's constructor when the row was first inflated.
			holder = (FolderViewHolder) convertView.getTag();
		}

		if (holder != null) {
			if (position == 0) {
				holder.nameView.setText(R.string.folder_all);
				holder.pathView.setText(Environment.getExternalStorageDirectory().getAbsolutePath());
				// Total across every folder; folders of 5 and 7 images give 12, followed by the
				// unit string.
				holder.sizeView.setText(String.format("%d%s", getTotalImageCount(), context.getResources().getString(R.string.photo_unit)));

				if (folders.size() > 0) {
					// The "all" row reuses the first folder's cover, loaded without a fixed size.
					ImageFolder f = folders.get(0);
					String uri = "";
					if (f != null && f.getCover() != null) {
						uri = "file://" + f.getCover().getPath();
					}

					ImageLoader.loadImage(context, uri, holder.coverView, RequestOptionsPresets.placeholderErrorOptions());
				}
			} else {
				holder.bind(getFolder(position));
			}

			// Every bound row sets the indicator explicitly, because a recycled row may still show
			// it from an earlier position.
			if (selectedIndex == position) {
				holder.indicatorView.setVisibility(View.VISIBLE);
			} else {
				holder.indicatorView.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	private int getTotalImageCount() {
		int count = 0;
		if (folders != null && folders.size() > 0) {
			for (ImageFolder f : folders) {
				count += f.getImages().size();
			}
		}
		return count;
	}

	/**
	 * A repeat of the current index returns early, so no redundant refresh happens.
	 */
	public void setSelectedIndex(int i) {
		if (selectedIndex == i) {
			return;
		}
		selectedIndex = i;
		notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	class FolderViewHolder {
		ImageView coverView;
		TextView nameView;
		TextView pathView;
		TextView sizeView;
		ImageView indicatorView;

		FolderViewHolder(View view) {
			coverView = (ImageView) view.findViewById(R.id.cover);
			nameView = (TextView) view.findViewById(R.id.name);
			pathView = (TextView) view.findViewById(R.id.path);
			sizeView = (TextView) view.findViewById(R.id.size);
			indicatorView = (ImageView) view.findViewById(R.id.indicator);
			// Stores the holder on the row so getView can fetch it again when the row is recycled.
			view.setTag(this);
		}

		void bind(ImageFolder folder) {
			// A null folder, which getFolder returns for out-of-range positions, leaves the row's
			// previous content in place.
			if (folder == null) {
				return;
			}
			nameView.setText(folder.getName());
			try {
				pathView.setText(folder.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (folder.getImages() != null) {
				sizeView.setText(String.format("%d%s", folder.getImages().size(), context.getResources().getString(R.string.photo_unit)));
			} else {
				// Without an image list, an asterisk stands in for the count before the unit.
				sizeView.setText("*" + context.getResources().getString(R.string.photo_unit));
			}

			if (folder.getCover() != null) {
				String uri = "file://" + folder.getCover().getPath();

				// Folder covers are requested as a coverSize square; folders without a cover get a
				// fixed placeholder drawable.
				ImageLoader.loadImage(context, uri, coverView, RequestOptionsPresets.sizedPlaceholderErrorOptions(coverSize, coverSize));
			} else {
				coverView.setImageResource(R.drawable.imgscan_pictures_no);
			}

		}
	}
}
