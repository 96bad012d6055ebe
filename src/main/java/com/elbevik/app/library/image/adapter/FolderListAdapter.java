/*
 * Backs a folder picker list whose position 0 is an "all images" summary row and whose remaining
 * positions map to the supplied ImageFolder list shifted by one. Data enters through setFolders,
 * and getView builds or recycles each row, filling it from the totals or through
 * FolderListViewHolder. The selected position drives a per-row indicator. Both setFolders and
 * setSelectedIndex trigger a full refresh, so callers need no separate notify.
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

public class FolderListAdapter extends BaseAdapter {

    private Context context;				//上下文
    private LayoutInflater inflater;		//布局
    private List<ImageFolder> folders = new ArrayList<>();	//自定义目录
    /**
     * Cover edge length in whole pixels, taken from a dimension resource and applied to each
     * folder row's cover load.
     */
    int coverSize;
    /**
     * Highlighted list position; 0 is the summary row, and the folder at index k sits at position
     * k + 1.
     */
    int selectedIndex = 0;

    public FolderListAdapter(Context context)
    {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
    }

    /**
     * 设置文件夹
     * @param folders
     */
    public void setFolders(List<ImageFolder> folders)
    {
        // A non-empty list is kept as the same object rather than a copy, so the caller's later
        // edits appear on the next refresh.
        if(folders!=null&&folders.size()>0)
            this.folders = folders;
        else
            this.folders.clear();
        // The refresh runs on both paths, so an emptied list also redraws, leaving only the
        // summary row.
        notifyDataSetChanged();
    }

    /**
     * Counts the folders plus the summary row, so an empty list still yields 1.
     */
    @Override
    public int getCount(){ return folders.size() + 1; }

    @Override
    public Object getItem(int i){ return getFolder(i); }

    /**
     * Ids are the positions themselves, so an id follows the row and not the folder.
     */
    @Override
    public long getItemId(int i){ return i; }

    /**
     * 获取文件夹
     * @param i
     * @return 位置大于0,返回folders[i-1],否则返回null
     */
    public ImageFolder getFolder(int i)
    {
        if(i == 0) return null;
        else
            try {
                // An out-of-range index throws here; the exception is printed and control falls
                // through to return null.
                return folders.get(i - 1);
            }catch (Exception e){
                e.printStackTrace();
            }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FolderListViewHolder holder;
        //初始化数据
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.list_item_folder, parent, false);
            holder = new FolderListViewHolder(convertView);
        }
        else
        {
            // The tag was set by the holder's constructor when this row was first inflated.
            holder = (FolderListViewHolder)convertView.getTag();
        }
        //绑定数据
        if (holder != null) {
            if (position == 0) {
                holder.nameView.setText(R.string.folder_all);
                holder.pathView.setText(Environment.getExternalStorageDirectory().getAbsolutePath());
                // The summary count comes from getTotalImageCount; folders of 5 and 7 images show
                // 12, followed by the unit text.
                holder.sizeView.setText(String.format("%d%s", getTotalImageCount(),context.getResources().getString(R.string.photo_unit)));
                if (folders.size() > 0) {
                    // The summary row borrows the first folder's cover, loaded without a size
                    // limit.
                    ImageFolder f = folders.get(0);
                    String uri = "";
                    if(f!=null&&f.getCover()!=null){
                        uri = "file://" + f.getCover().getPath();
                    }

                    ImageLoader.loadImage(context, uri, holder.coverView, RequestOptionsPresets.placeholderErrorOptions());

                }
            } else {
                // Any other position binds the folder at position - 1; bind returns early when
                // that lookup gives null.
                holder.bind(getFolder(position));
            }

            // The indicator is set on both branches because a recycled row may carry the state of
            // an earlier position.
            if (selectedIndex == position) {
                holder.indicatorView.setVisibility(View.VISIBLE);
            } else {
                holder.indicatorView.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * 获取所有图片数量
     * @return
     */
    private int getTotalImageCount()
    {
        int count = 0;
        if(folders != null && folders.size() > 0) {
            for(ImageFolder f : folders)
            {
                // Folders with a null image list are skipped, as bind also tolerates them.
                if(f != null && f.getImages() != null)
                    count += f.getImages().size();
            }
        }
        return count;
    }

    /**
     * 设置选择的文件夹
     * @param i
     */
    public void setSelectedIndex(int i)
    {
        // Returning early on an unchanged index avoids a needless refresh.
        if(selectedIndex == i) return;
        selectedIndex = i;
        notifyDataSetChanged();
    }

    /**
     * 获取选择的文件夹
     * @return
     */
    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * 文件夹项
     */
    class FolderListViewHolder
    {
        ImageView coverView;
        TextView nameView;
        TextView pathView;
        TextView sizeView;
        ImageView indicatorView;


        FolderListViewHolder(View view)
        {
            coverView = (ImageView)view.findViewById(R.id.cover);
            nameView = (TextView)view.findViewById(R.id.name);
            pathView = (TextView)view.findViewById(R.id.path);
            sizeView = (TextView)view.findViewById(R.id.size);
            indicatorView = (ImageView)view.findViewById(R.id.indicator);
            // Storing the holder as the row's tag lets getView reuse it on recycling.
            view.setTag(this);
        }

        /**
         * 绑定文件夹
         * @param folder
         */
        void bind(ImageFolder folder)
        {
            // A null folder leaves whatever the recycled row showed before.
            if(folder == null) return;
            nameView.setText(folder.getName());
            try {
                // Any exception from the path getter is printed, and the name and count still get
                // bound.
                pathView.setText(folder.getPath());
            }catch (Exception e){
                e.printStackTrace();
            }
            if(folder.getImages() != null) {
                sizeView.setText(String.format("%d%s", folder.getImages().size(),context.getResources().getString(R.string.photo_unit)));
            }else {
                // With no image list, an asterisk replaces the count in front of the unit.
                sizeView.setText("*"+context.getResources().getString(R.string.photo_unit));
            }

            // A folder without a cover shows a fixed drawable; otherwise its cover loads as a
            // coverSize square.
            if(folder.getCover() == null) {
                coverView.setImageResource(R.drawable.imgscan_pictures_no);
            }
            else
            {
                String uri = "file://" + folder.getCover().getPath();

                ImageLoader.loadImage(context, uri, coverView, RequestOptionsPresets.sizedPlaceholderErrorOptions(coverSize, coverSize));


            }
        }
    }
}
