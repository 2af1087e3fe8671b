/*
 * Maps layout resource ids to data binding classes for the data binding framework. A layout id is
 * first reduced to a small internal code through a lookup table filled once in a static block. The
 * view's tag is then checked against the expected layout tag before the matching binding is
 * constructed. Layouts not in the table yield null, and collectDependencies points the framework
 * at the base adapters mapper as well.
 */
package com.evrovan.translator;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.ProgressItemBindingImpl;
import app.ui.binding.ResultHeaderBinding;
import app.ui.binding.ResultListBindingImpl;
import app.ui.binding.ResultPanelBindingImpl;
import app.ui.binding.SimpleMeaningBindingImpl;
import app.ui.binding.TranslateDetailBinding;
import app.ui.binding.TranslateResultBinding;
import app.ui.binding.WordListItemBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not handled here.
   */
  private static final int LAYOUT_ABOUTFRAGMENT = 1;

  private static final int LAYOUT_DIALOGDOCUMENTDOWNLOAD = 2;

  private static final int LAYOUT_FRAGMENTDOCUMENTLIST = 3;

  private static final int LAYOUT_FRAGMENTDOCUMENTLISTENTRY = 4;

  private static final int LAYOUT_ITEMDIALOGDOCUMENTDOWNLOAD = 5;

  private static final int LAYOUT_ITEMDOCUMENTLIST = 6;

  private static final int LAYOUT_ITEMDOCUMENTLISTENTRY = 7;

  private static final int LAYOUT_ITEMSIMPLEMEANINGDB = 8;

  /**
   * Sized for the eight entries put in the static block below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_fragment, LAYOUT_ABOUTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_document_download, LAYOUT_DIALOGDOCUMENTDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_document_list, LAYOUT_FRAGMENTDOCUMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_document_list_entry, LAYOUT_FRAGMENTDOCUMENTLISTENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dialog_document_download, LAYOUT_ITEMDIALOGDOCUMENTDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_document_list, LAYOUT_ITEMDOCUMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_document_list_entry, LAYOUT_ITEMDOCUMENTLISTENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_simple_meaning_db, LAYOUT_ITEMSIMPLEMEANINGDB);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.item_simple_meaning_db maps to 8, and a view tagged
    // "layout/item_simple_meaning_db_0" then gets a SimpleMeaningBindingImpl, while any other tag
    // throws IllegalArgumentException.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A handled layout whose root view has no tag cannot be matched to a binding, so it fails
      // with RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ABOUTFRAGMENT: {
          // Each case compares the tag with the layout name plus the "_0" suffix and constructs
          // the binding class listed for that code.
          if ("layout/about_fragment_0".equals(tag)) {
            return new ResultPanelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for about_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDOCUMENTDOWNLOAD: {
          if ("layout/dialog_document_download_0".equals(tag)) {
            return new ResultHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_document_download is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCUMENTLIST: {
          if ("layout/fragment_document_list_0".equals(tag)) {
            return new WordListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCUMENTLISTENTRY: {
          if ("layout/fragment_document_list_entry_0".equals(tag)) {
            return new ResultListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document_list_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDIALOGDOCUMENTDOWNLOAD: {
          if ("layout/item_dialog_document_download_0".equals(tag)) {
            return new ProgressItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_dialog_document_download is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDOCUMENTLIST: {
          if ("layout/item_document_list_0".equals(tag)) {
            return new TranslateDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_document_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDOCUMENTLISTENTRY: {
          if ("layout/item_document_list_entry_0".equals(tag)) {
            return new TranslateResultBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_document_list_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSIMPLEMEANINGDB: {
          if ("layout/item_simple_meaning_db_0".equals(tag)) {
            return new SimpleMeaningBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_simple_meaning_db is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the table, since every handled code either returns
    // or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Only the first view's tag is checked, so an empty array yields null before it would be
    // indexed.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for unknown layouts and for known ones whose first view carries a tag; no binding
    // is built from a view array.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters mapper is returned as a dependency so the framework also consults it for
    // layouts and binding ids this class does not handle.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
