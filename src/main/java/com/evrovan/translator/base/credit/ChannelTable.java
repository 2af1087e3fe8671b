/*
 * Persists ChannelEntity rows in the SQLite table ttnews_channel through DBAdapter. getCreateSql
 * gives the schema. getChannelList and getChannelEntity read rows back into entities, and the
 * update methods change single columns of rows matched by channel id. saveChannelList replaces the
 * whole table inside one transaction. Boolean fields are written through ContentValues and stored
 * as 1 or 0. The IsShowTips column holds the entity's dotNotify value, while IsNew holds its isNew
 * flag.
 */
package com.evrovan.translator.base.credit;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrovan.translator.base.db.DBAdapter;
import com.evrovan.translator.utils.Logger;

import java.util.ArrayList;

/**
 * table
 * 
 */
public class ChannelTable {

	public static final String TABLE_NAME = "ttnews_channel";

	public interface Field {
		public static final String _ID = "_id";
		public static final String ChannelID = "channelId";
		public static final String ChannelSubID = "channelSubid";
		public static final String ChannelName = "channelName";
		public static final String ChannelSelect = "channelSelect";
		public static final String IsDragEnable = "isDragEnable";
		public static final String IsShowTips = "isShowTips";
		public static final String H5_Link = "h5_link";
		public static final String IsNew = "isNew";
		public static final String External_Entrance = "external_entrance";
		public static final String H5_Entrance = "h5_entrance";

	}

	/**
	 * Ids default to -1 and flags to 0 when an insert omits them.
	 */
	public static String getCreateSql() {
		StringBuffer bf = new StringBuffer();
		bf.append("CREATE TABLE IF NOT EXISTS ");
		bf.append(TABLE_NAME).append(" (");
		bf.append(Field._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		bf.append(Field.ChannelID).append(" INTEGER default -1 , ");
		bf.append(Field.ChannelSubID).append(" INTEGER default -1 , ");
		bf.append(Field.ChannelName).append(" TEXT , ");
		bf.append(Field.H5_Link).append(" TEXT , ");
		bf.append(Field.ChannelSelect).append(" INTEGER default 0 , ");
		bf.append(Field.IsDragEnable).append(" INTEGER default 0 , ");
		bf.append(Field.IsShowTips).append(" INTEGER default 0, ");
		bf.append(Field.IsNew).append(" INTEGER default 0, ");
		bf.append(Field.External_Entrance).append(" TEXT, ");
		bf.append(Field.H5_Entrance).append(" TEXT");
		bf.append(")");

		return bf.toString();
	}

	/**
	 * Returns null, not an empty list, when the table has no rows or the query fails. Rows come
	 * back in the order SQLite returns them, since no ORDER BY is given.
	 */
	public static ArrayList<ChannelEntity> getChannelList() {
		ArrayList<ChannelEntity> mChannelEntities = null;
		Cursor cursor = null;
		try {
			cursor = DBAdapter.getDatabase().query(TABLE_NAME, null, null,
					null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int cou = cursor.getCount();
				mChannelEntities = new ArrayList<ChannelEntity>();
				for (int i = 0; i < cou; i++) {
					int channelId = cursor.getInt(cursor
							.getColumnIndex(Field.ChannelID));
					int channelSubid = cursor.getInt(cursor
							.getColumnIndex(Field.ChannelSubID));
					String channelName = cursor.getString(cursor
							.getColumnIndex(Field.ChannelName));
					int channelSelect = cursor.getInt(cursor
							.getColumnIndex(Field.ChannelSelect));
					int IsDragEnable = cursor.getInt(cursor
							.getColumnIndex(Field.IsDragEnable));
					int isNew = cursor.getInt(cursor
							.getColumnIndex(Field.IsNew));
					String h5Link = cursor.getString(cursor
							.getColumnIndex(Field.H5_Link));
					int IsShowTips = cursor.getInt(cursor
							.getColumnIndex(Field.IsShowTips));

					String externalEntrance = cursor.getString(cursor
							.getColumnIndex(Field.External_Entrance));
					String h5Entrance = cursor.getString(cursor
							.getColumnIndex(Field.H5_Entrance));

					// Argument order matters: the IsNew column feeds the constructor's isShowTips
					// slot, which sets isNew, and the IsShowTips column feeds the dotnotify slot.
					// This mirrors how saveChannelList writes them.
					ChannelEntity entity = new ChannelEntity(channelId,
							channelSubid, channelName, channelSelect,
							IsDragEnable, isNew, h5Link, IsShowTips,
							externalEntrance, h5Entrance);
					Logger.d(entity.toString());
					mChannelEntities.add(entity);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mChannelEntities;
	}

	/**
	 * Matches on channel id only and takes the first row found, whatever its subid. Returns null
	 * when nothing matches or when any exception occurs, since the catch is empty.
	 */
	public static ChannelEntity getChannelEntity(int channelId) {
		ChannelEntity channelEntity = null;
		Cursor cursor = null;
		String[] columns = { Field.ChannelID, Field.ChannelSubID,
				Field.ChannelName, Field.ChannelSelect, Field.IsDragEnable,
				Field.IsNew, Field.H5_Link, Field.IsShowTips,
				Field.External_Entrance, Field.H5_Entrance };
		String selection = Field.ChannelID + " =?";
		String[] selectionArgs = { channelId + "" };
		try {
			cursor = DBAdapter.getDatabase().query(TABLE_NAME, columns,
					selection, selectionArgs, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					int _channelId = cursor.getInt(cursor
							.getColumnIndex(Field.ChannelID));
					int channelSubid = cursor.getInt(cursor
							.getColumnIndex(Field.ChannelSubID));
					String channelName = cursor.getString(cursor
							.getColumnIndex(Field.ChannelName));
					int channelSelect = cursor.getInt(cursor
							.getColumnIndex(Field.ChannelSelect));
					int IsDragEnable = cursor.getInt(cursor
							.getColumnIndex(Field.IsDragEnable));
					int isNew = cursor.getInt(cursor
							.getColumnIndex(Field.IsNew));
					String h5Link = cursor.getString(cursor
							.getColumnIndex(Field.H5_Link));
					int IsShowTips = cursor.getInt(cursor
							.getColumnIndex(Field.IsShowTips));

					String externalEntrance = cursor.getString(cursor
							.getColumnIndex(Field.External_Entrance));
					String h5Entrance = cursor.getString(cursor
							.getColumnIndex(Field.H5_Entrance));

					channelEntity = new ChannelEntity(_channelId, channelSubid,
							channelName, channelSelect, IsDragEnable, isNew,
							h5Link, IsShowTips, externalEntrance, h5Entrance);
					break;
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return channelEntity;
	}

	public static boolean updateChannelSelectedState(ChannelEntity entity,
			boolean isSelected) {
		ContentValues values = new ContentValues();
		// Stored as 1 or 0, which the int-flag constructor reads back with the == 1 test.
		values.put(Field.ChannelSelect, isSelected);
		String whereClause = Field.ChannelID + " =? and " + Field.ChannelSubID
				+ " =?";

		String[] whereArgs = { entity.getId() + "", entity.getSubid() + "" };

		int updateRows = DBAdapter.getDatabase().update(TABLE_NAME, values,
				whereClause, whereArgs);
		// True when at least one row with the same id and subid was changed.
		return updateRows > 0;
	}

	/**
	 * Writes the entity's current dotNotify into IsShowTips, so the caller must set the new state,
	 * e.g. Shown (2), before calling.
	 */
	public static void hideChannelDotNotify(ChannelEntity entity) {
		ContentValues values = new ContentValues();
		values.put(Field.IsShowTips, entity.getDotNotify());
		String whereClause = Field.ChannelID + " =? and " + Field.ChannelSubID
				+ " =?";

		String[] whereArgs = { entity.getId() + "", entity.getSubid() + "" };

		DBAdapter.getDatabase().update(TABLE_NAME, values, whereClause,
				whereArgs);

	}

	/**
	 * Matches every row with this channel id regardless of its current subid, and rewrites their
	 * subid and name. A null entity updates nothing and returns false.
	 */
	public static boolean updateSubChannel(ChannelEntity channelEntity) {
		int updateRows = 0;
		if (channelEntity != null) {
			ContentValues values = new ContentValues();
			values.put(Field.ChannelSubID, channelEntity.getSubid());
			values.put(Field.ChannelName, channelEntity.getName());
			String whereClause = Field.ChannelID + " =? ";

			String[] whereArgs = { channelEntity.getId() + "" };

			updateRows = DBAdapter.getDatabase().update(TABLE_NAME, values,
					whereClause, whereArgs);
			getChannelList();

		}
		return updateRows > 0;
	}

	/**
	 * Synchronized, so two saves cannot interleave their delete and insert steps. If any step
	 * throws, including a null list failing in the loop, setTransactionSuccessful is skipped,
	 * endTransaction rolls back to the previous rows, and the method returns false.
	 */
	public synchronized static boolean saveChannelList(
			ArrayList<ChannelEntity> list) {
		Logger.d("saveWordHistoryList.");
		ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();
		DBAdapter.getDatabase().beginTransaction();
		try {
			try {
				delChannelList();
				for (ChannelEntity entity : list) {
					ContentValues values = new ContentValues();
					values.put(Field.ChannelID, entity.getId());
					values.put(Field.ChannelSubID, entity.getSubid());
					values.put(Field.ChannelName, entity.getName());
					values.put(Field.H5_Link, entity.getH5_link());
					values.put(Field.ChannelSelect, entity.isSelected());
					values.put(Field.IsDragEnable, entity.isEditable());
					values.put(Field.IsNew, entity.isNew());
					values.put(Field.IsShowTips, entity.getDotNotify());
					values.put(Field.External_Entrance,
							entity.getExternal_entrance());
					values.put(Field.H5_Entrance, entity.getH5EntranceString());
					valuesList.add(values);
				}
				DBAdapter.getInstance().insertData(TABLE_NAME, valuesList);
				// Must come after the insert; endTransaction in the finally block commits only
				// when this mark was set.
				DBAdapter.getDatabase().setTransactionSuccessful();

				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		} finally {
			DBAdapter.getDatabase().endTransaction();
		}
	}

	/**
	 * A null where clause deletes every row. When called from saveChannelList, this runs inside
	 * that transaction and is undone on failure.
	 */
	public static boolean delChannelList() {

		return DBAdapter.getInstance().deleteData(TABLE_NAME, null, null);
	}
}
