/*
 * Writes log lines to a text file in an OcrLog folder on external storage, named from the time the
 * writer was built. The writer is opened lazily on the first log call, and each line is flushed at
 * once.
 */
package app.log2;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogWriter implements LogTarget {
  
    public BufferedWriter writer;
  	public File file;

   
    public FileLogWriter() {
      
        File logFolder = new File(Environment.getExternalStorageDirectory(), "OcrLog");
        if (!logFolder.exists()) {
            logFolder.mkdirs();
        }
        file = new File(logFolder, createFileName());
    }

    public final String createFileName() {
        // The pattern gives year-month-day-hour_minute_second, and .txt is appended to it.
        SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss");
        String timeStr = source.format(new Date());
        timeStr += ".txt";
        return timeStr;
    }

    /**
     * Opens a writer only when none is open and the file does not exist yet. If the file already
     * exists, it returns null and log drops the message. A failure while opening is printed and
     * also gives null.
     */
    public final BufferedWriter ensureWriter() {
        if (writer == null) {
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    FileOutputStream stream = new FileOutputStream(file);
                    writer = new BufferedWriter(new OutputStreamWriter(stream));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return writer;
    }

    @Override
    public void close() {
        try {
            // Does nothing if no writer was ever opened.
            if (writer != null) {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void log(String msg) {
        try {
            BufferedWriter w = ensureWriter();
            if (w == null) {
                return;
            }
            w.write(msg);
            w.newLine();
            // Flushing each line puts it in the file right away instead of waiting for the buffer
            // to fill.
            w.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
