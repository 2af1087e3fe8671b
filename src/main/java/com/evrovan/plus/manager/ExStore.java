/*
 * Aggregates exception events by id. Each id has a JSON record in a dedicated preferences file
 * holding per-hour counts and the name of a file in the exs directory that stores the first event
 * seen for that id. pushEx writes that file and record for a new id, and for a known id only
 * raises the count of the current hour. popEx drains up to a given number of records, reading and
 * deleting each event file, attaching its counts and removing the keys.
 */
package com.evrovan.plus.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrovan.plus.model.api.ExData;
import com.evrovan.plus.util.FileUtils;
import com.evrovan.plus.util.JsonHelper;
import com.evrovan.plus.util.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 合并可以在缓存时进行
 * 上报时直接取出直方图
 */

public class ExStore
{
    private static final String PRE    = "ex";
    private static final String DIR    = "exs";
    public SharedPreferences pref;
    private File dir;

    public ExStore(Context context)
    {
        dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdir();
        }
        pref = PreferenceHelper.getSharedPreferences(context, "SOGOUPLUS_EXS");
    }

    // hourly counts of one exception id, plus the file holding its first occurrence
    public static class EventFileRecord
    {
        public Map<Long, Long> hourCounts;          // event count per hour
        public String          fileName;

        public EventFileRecord()
        {
            hourCounts = new HashMap<Long, Long>();
        }
    }

    /**
     * The event file is written first; if that fails, no record is stored and false is returned.
     */
    private boolean addEx(ExData data, EventFileRecord record)
    {
        String fileName = saveEx(data);
        if (fileName == null) {
            return false;
        }
        record.fileName = fileName;
        return mergeEx(data, record);
    }


    /**
     * The file is deleted once read, so each stored event comes back at most once; any failure
     * yields null.
     */
    private ExData loadEx(EventFileRecord record)
    {
        try {
            File file = new File(dir, record.fileName);
            String json = new String(FileUtils.read(file));
            file.delete();
            return JsonHelper.fromJson(json, ExData.class);
        } catch (Exception e) {

        }
        return null;
    }

    private EventFileRecord loadExCount(String id)
    {
        // A null result means the id has no record, which both pushEx and popEx rely on.
        return JsonHelper.fromJson(pref.getString(id, ""), EventFileRecord.class);
    }

    /**
     * Static, so it is shared by every ExStore and kept for the life of the process.
     */
    private static long eventCycleEndTime;

    private boolean mergeEx(ExData data, EventFileRecord record)
    {
        long now = data.ts;

        // The cycle end moves only when ts reaches or passes it, so an event with an earlier ts is
        // counted in the current cycle's hour.
        if (now >= eventCycleEndTime) {
            eventCycleEndTime = StatManager.ceilingOfCurrentHour(now);
        }
        // The key is one hour (3,600,000 ms) before the cycle end; the first event in that hour
        // gets count 1, and a fourth gets 3 + 1 = 4.
        Long hour = eventCycleEndTime - 3600000L;
        Long count = record.hourCounts.get(hour);
        Long newCount = count == null ? 1 : count + 1;
        record.hourCounts.put(hour, newCount);
        return saveExCount(data.id, record);
    }

    private String saveEx(ExData data)
    {
        try {
            // Named by the event ts plus a unique suffix, so events with the same ts get separate files.
            File file = File.createTempFile(String.format(Locale.US, PRE + "%d_", data.ts), ".dat", dir);
            String fileName = file.getName();
            String json = JsonHelper.toJson(data);
            FileUtils.save(file, json.getBytes());
            return fileName;
        } catch (Exception e) {
            return null;
        }
    }

    private boolean saveExCount(String id, EventFileRecord record)
    {
        // commit writes the record synchronously before returning.
        pref.edit().putString(id, JsonHelper.toJson(record)).commit();
        return true;
    }

    public List<ExData> popEx(int popCount)
    {

        List<ExData> list = new ArrayList<ExData>();

        SharedPreferences.Editor editor = pref.edit();
        for (Map.Entry entry : pref.getAll().entrySet()) {
            String key = (String) entry.getKey();


            EventFileRecord record = loadExCount(key);

            // Keys are removed before the null check, so an unreadable record is dropped too; all
            // removals apply at the single commit below.
            editor.remove(key);
            if (record == null) {continue;}

            ExData event = loadEx(record);
            // When the event file is gone or unreadable, a placeholder with the id and type 6
            // still carries the hour counts.
            if (event == null) {
                event = new ExData();
                event.type = 6;
                event.id = key;
            }
            event.counts = record.hourCounts;
            list.add(event);
            // Stops after popCount events; a popCount of 0 or less never reaches 0 here, so every
            // record is drained.
            if (--popCount == 0) {
                break;
            }
        }

        editor.commit();
        return list;
    }

    public boolean pushEx(ExData data)
    {
        // Only the first occurrence of an id writes an event file, and later ones just bump the
        // hour count; true is returned either way.
        EventFileRecord record = loadExCount(data.id);
        if (record == null) {
            addEx(data, new EventFileRecord());
        } else {
            mergeEx(data, record);
        }
        return true;
    }
}
