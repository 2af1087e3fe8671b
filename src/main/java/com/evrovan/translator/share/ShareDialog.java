/*
 * A bottom-anchored, full-width dialog that shows share targets in a grid. The items are the
 * ShareIconItem objects attached to ShareSDK's sorted platforms, with an optional copy-link item
 * added at the end. Tapping an item passes the dialog and the item's type string to the listener.
 * The dialog itself stays open, and the listener gets the dialog so it can dismiss it. Only the
 * cancel row dismisses the dialog directly.
 */
package com.evrovan.translator.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.sharelib.ShareSDK;
import com.evrovan.sharelib.core.Platform;
import com.evrovan.translator.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener{
	private Activity mActivity;
	/**
	 * This type string is reported for the added copy-link item, so the listener can tell it apart
	 * from the platform types.
	 */
	public static final String TYPE_COPYLINK = "copy_link";
	private GridView  mGridview;
	private ShareIconAdapter mGridAdapter;
	private List<ShareIconItem> mIconItems;
	private OnItemClickListener mOnItemClickListener;
	private boolean mShowCopyLink;
	public interface OnItemClickListener{
		void onItemClick(ShareDialog dialog, String snsType);
	}
	/**
	 * The listener may be null, in which case item taps do nothing.
	 */
	public ShareDialog(Activity context, boolean showCopyLink, OnItemClickListener listener){
		super(context, R.style.dialog);
		mActivity = context;
		mShowCopyLink = showCopyLink;
		setCanceledOnTouchOutside(true);
		mOnItemClickListener = listener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);
		// initView must run before createShareIcon, because createShareIcon sets layout params on
		// the mGridview found there.
		initView();
		createShareIcon();
	}

	private void initView(){
		mGridview = (GridView)findViewById(R.id.share_gridview);
		mGridAdapter = new ShareIconAdapter();
		mGridview.setAdapter(mGridAdapter);
		this.findViewById(R.id.linear_cancel_share).setOnClickListener(this);
		
		Window dialogWindow = getWindow();
		if(dialogWindow != null){
			WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.BOTTOM);
			// The width is set to the full screen width and gravity to BOTTOM, so the dialog spans
			// the bottom edge.
			attributes.width = (int) com.taltevel.common.util.DisplayUtils.getScreenWidth();
			dialogWindow.setWindowAnimations(R.style.AnimationDialog);
			dialogWindow.setAttributes(attributes);
		}
	}

	private void createShareIcon(){
		Platform[] shareSortedPlatforms = ShareSDK.getShareSortedPlatforms();
		mIconItems = new ArrayList<ShareIconItem>();
		for (Platform plat : shareSortedPlatforms) {
			// Each platform's attach object must be a ShareIconItem, or the cast throws. Order follows
			// getShareSortedPlatforms.
			mIconItems.add((ShareIconItem) plat.getSettings().getAttachUIObject());
		}
		if(mShowCopyLink) {
			ShareIconItem item = new ShareIconItem();
			item.setType(TYPE_COPYLINK);
			item.setTitle(mActivity.getString(R.string.details_share_tab_copy));
			item.setIcon(mActivity.getResources().getDrawable(R.drawable.link));
			mIconItems.add(item);
		}

		// Too many icons: use a fixed-size grid
		if(mIconItems.size() > 9) {
			// This applies at ten or more items. For example, nine platforms plus copy link gives
			// ten, and the grid then takes the fixed dialog-width and item-height dimensions.
			int w = (int) mActivity.getResources().getDimension(R.dimen.share_dialog_width);
			int h = (int) mActivity.getResources().getDimension(R.dimen.share_dialog_item_height);
			LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(w, h);
			mGridview.setLayoutParams(gridParams);
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.linear_cancel_share:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	class ShareIconAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// mIconItems is null until createShareIcon runs, so the adapter reports zero items
			// before then.
			return mIconItems != null ? mIconItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if(mIconItems != null){
				return mIconItems.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		View mConvertView;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ShareIconItem iconItem = mIconItems.get(position);
			// Only a fresh view is inflated, with a null parent, and its holder is stored as the
			// tag. Recycled views reuse the tag that was stored.
			if (convertView == null) {
				mConvertView = convertView;
				ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.share_icon_item, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.share_title);
				holder.iconView = (ImageView) convertView.findViewById(R.id.share_icon);
				holder.iconContainer = (FrameLayout) convertView.findViewById(R.id.fl_share_icon);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.titleView.setText(iconItem.getTitle());
			holder.iconView.setBackgroundDrawable(iconItem.getIcon());
			// The listener is replaced on every bind, so a recycled view reports the type of the
			// item it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					if(mOnItemClickListener != null){
						mOnItemClickListener.onItemClick(ShareDialog.this, iconItem.getType());
					}
				}
			});
			return convertView;
		}
	}
	class ViewHolder{
		TextView titleView;
		ImageView iconView;
		FrameLayout iconContainer;
	}
}
