/*
 * Backs a ListView with a generic adapter over a list the caller supplies. Subclasses choose a row
 * layout and bind each row, and the add, remove and clear helpers change dataList and then call
 * notifyDataSetChanged so the list redraws. The get helper caches child views in a SparseArray
 * kept as the row's tag, so a reused row skips findViewById on later binds.
 */
package com.elbevik.app.library.support.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
  /**
   * When a list is passed to the constructor it is stored as given, so changes the caller makes
   * appear after the next notifyDataSetChanged.
   */
  public List<T> dataList;
  public Context context;

  public BaseListAdapter(Context context) {
    init(context, new ArrayList<T>());
  }

  public BaseListAdapter(Context context, List<T> dataList) {
    init(context, dataList);
  }

  private void init(Context context, List<T> dataList) {
    this.context = context;
    this.dataList = dataList;
  }

  @Override
  public int getCount() {
    // A null list counts as empty; the no-argument constructor starts with an empty ArrayList
    // instead.
    return dataList == null ? 0 : dataList.size();
  }

  @Override
  public T getItem(int i) {
    return dataList.get(i);
  }

  @Override
  public long getItemId(int pos) {
    return pos;
  }

  @Override
  public View getView(int i, View convertView, ViewGroup viewGroup) {
    // The layout from getContentView is picked only when inflating, so a reused row keeps the
    // layout it already has and is only rebound.
    if (convertView == null) {
      convertView = inflate(getContentView(i));
    }
    onInitView(convertView, i);
    return convertView;
  }

  public abstract void onInitView(View view, int position);

  public abstract int getContentView(int pos);

  public void clear() {
    dataList.clear();
    notifyDataSetChanged();
  }

  public void removeItem(int index) {
    dataList.remove(index);
    notifyDataSetChanged();
  }

  public void add(T json) {
    if (json != null) {
      dataList.add(json);
      notifyDataSetChanged();
    }
  }

  public void addAll(List<T> json) {
    if (json != null) {
      dataList.addAll(json);
      notifyDataSetChanged();
    }
  }

  private View inflate(int resId) {
    return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resId, null);
  }

  @SuppressWarnings("unchecked")
  protected <E extends View> E get(View view, int id) {
    // The row's tag must hold only this cache, since any other tag object fails this cast.
    SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
    if (viewHolder == null) {
      viewHolder = new SparseArray<View>();
      view.setTag(viewHolder);
    }
    View childView = viewHolder.get(id);
    if (childView == null) {
      childView = view.findViewById(id);
      viewHolder.put(id, childView);
    }
    return (E) childView;
  }

}
