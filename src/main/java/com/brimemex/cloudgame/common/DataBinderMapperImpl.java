/*
 * Data binding mapper for this module that registers no layouts of its own and hands lookups on to
 * the base adapters mapper through collectDependencies. Its lookup tables are empty, so every
 * layout query answered here yields null or 0.
 */
package com.brimemex.cloudgame.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  public static final SparseIntArray EMPTY_MAPPING = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // EMPTY_MAPPING holds no entries, so get returns 0 for every id and this returns null before
    // the tag check is reached.
    if (EMPTY_MAPPING.get(layoutId) <= 0) {
      return null;
    }
    if (view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty view array returns null without consulting the mapping.
    if(views == null || views.length == 0) {
      return null;
    }
    if (EMPTY_MAPPING.get(layoutId) <= 0) {
      return null;
    }
    if (views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // layoutIds is empty, so any non-null tag also maps to 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all"; any other id returns null.
    String tmpVal = BrIdHolder.names.get(localId);
    return tmpVal;
  }

  public static class BrIdHolder {
    public static final SparseArray<String> names = new SparseArray<String>(1);

    static {
      names.put(0, "_all");
    }
  }

  public static class LayoutIdHolder {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
