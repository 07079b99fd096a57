/*
 * Reads and writes app files under a storage root that CreateDirFolder picks and records in
 * CommonSettings. It also holds helpers for bitmaps, signature image files and expiry cleanup.
 * Every static read or write resolves its file name against getFile(), which is that root plus
 * rootPath. So CreateDirFolder has to run before them for the paths to point at the chosen
 * storage. The instance methods use the Context and the directory value that CreateDirFolder
 * stores in TinyDB.
 */
package com.dalrovex.base.utility;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.dalrovex.base.common.CommonSettings;
import com.dalrovex.foodex.utility.TinyDB;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;

public class FileIO {
    public static String rootPath = "/SampleAppBase";
    public static String folderName = "SampleAppBase";

    private Context mContext;

    public FileIO(Context context) {
        this.mContext = context;
    }

    /**
     * Overwrites the file; I/O failures are only logged and the caller gets no signal.
     */
    public static void writeToFile(StringBuilder data, String fileName) {
        File f = new File(getFile(), fileName);
        try {
            FileWriter writer = new FileWriter(f);
            writer.write(data.toString());
            writer.close();
        } catch (FileNotFoundException e) {
            Log.e("File IO", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("File IO", "Can not read file: " + e.toString());
        }
    }

    /**
     * Returns null if writing fails, otherwise the absolute path.
     */
    public static String writeToFile(byte[] data, String fileName) {
        File f = new File(getFile(), fileName);
        try {
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(data);
            fos.close();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
        return f.getAbsolutePath();
    }

    /**
     * Opens the FileWriter in append mode, so existing content is kept and data is added at the
     * end.
     */
    public static void appendToFile(StringBuilder data, String fileName) {
        File f = new File(getFile(), fileName);
        try {
            FileWriter writer = new FileWriter(f, true);
            writer.append(data.toString());
            writer.close();
        } catch (FileNotFoundException e) {
            Log.e("File IO", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("File IO", "Can not read file: " + e.toString());
        }
    }

    /**
     * Picks external storage when it reports mounted, including read-only, and the app's internal
     * files directory otherwise. It records that choice and root path in CommonSettings for
     * getFile(), then makes a folder named after the package under it. Finally it stores a
     * directory value under TinyDB.APP_DIR_NAME for getSignatureFile.
     */
    public static void CreateDirFolder(Context context) {
        File myDirectory;
        String dirPath;
        if (isSdReadable()) {
            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            CommonSettings.getInstance().setSDCardState(true);CommonSettings.getInstance().setStorageRootPath(dirPath);
            myDirectory = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        } else {
            dirPath = context.getFilesDir().getAbsolutePath();
            CommonSettings.getInstance().setSDCardState(false);
            CommonSettings.getInstance().setStorageRootPath(dirPath);
            myDirectory = new File(dirPath, context.getPackageName());
            Print.e("FileIO", dirPath);
        }
        if (!myDirectory.exists()) {
            myDirectory.mkdirs();
        }
        TinyDB tinyDB = new TinyDB(context);
        tinyDB.putString(TinyDB.APP_DIR_NAME, dirPath + myDirectory.getAbsolutePath());
        Print.e(context, dirPath + myDirectory.getAbsolutePath());
    }

    /**
     * Calls mkdirs on every call so callers never need to create the folder themselves; it is
     * harmless when the folder already exists.
     */
    public static File getFile() {
        File dir = new File(CommonSettings.getInstance().getStorageRootPath() + rootPath);
        dir.mkdirs();
        return dir;
    }

    public static boolean exists(String fileName) {
        File f = new File(getFile(), fileName);
        return f.exists();
    }

    public static String writeBitmap(String fileName, Bitmap bitMap) {
        File f = new File(getFile(), fileName);
        Print.e("FileIO", "Saving to path: " + f.getAbsolutePath());
        // An existing file is removed first, so a new write fully replaces it.
        if (f.exists()) {
            f.delete();
        }
        try {

            FileOutputStream out = new FileOutputStream(f);
            // JPEG at quality 50; any exception during the write makes the method return null
            // instead of a path.
            bitMap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();
        } catch (Exception e) {

            e.printStackTrace();
            Print.e("FileIO", "Can not saved image file io");
            return null;
        }
        Print.e("FileIO", "Saved image file io");

        return f.getAbsolutePath();
    }

    public static StringBuilder readFromFile(String fileName) {
        StringBuilder builder = new StringBuilder("");
        File f = new File(getFile(), fileName);
        try {
            FileInputStream fIn = new FileInputStream(f);
            BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
            String output;
            // readLine strips line breaks, so lines are joined with no separator; "a\nb" comes
            // back as "ab". On failure the builder is returned empty.
            while ((output = myReader.readLine()) != null) {
                builder.append(output);
            }
            myReader.close();
        } catch (FileNotFoundException e) {
            Log.e("File IO", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("File IO", "Can not read file: " + e.toString());
        }
        return builder;
    }

    public static long getImageSizeInBytes(String filePath) {
        long len;
        // A null path counts as size 0; File.length also yields 0 for a missing file.
        if (filePath == null) {
            len = 0;
        } else {
            File imageFile = new File(filePath);
            len = imageFile.length();
            Print.e("FileIO", "image length: " + len);
        }
        return len;
    }

    /**
     * True for both MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY; any exception while reading the
     * state leaves the result false.
     */
    public static boolean isSdReadable() {

        boolean mExternalStorageAvailable = false;
        try {
            String state = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // We can read and write the media
                mExternalStorageAvailable = true;
                Log.e("isSdReadable", "External storage card is readable.");
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                // We can only read the media
                Log.e("isSdReadable", "External storage card is readable.");
                mExternalStorageAvailable = true;
            } else {

                Log.e("isSdReadable", "Sd card not found");
                // Something else is wrong. It may be one of many other states, but all we need
                //  to know is we can neither read nor write
                mExternalStorageAvailable = false;
            }
        } catch (Exception ex) {
        }

        return mExternalStorageAvailable;
    }

    /**
     * Clears the folderName subdirectory of the stored app directory through prepareDirectory. It
     * then returns a new, not yet created, PNG file in the app-private directory that getDir gives
     * for folderName. The name is date_time_random.png.
     */
    public File getSignatureFile(String folderName) {
        TinyDB td = new TinyDB(mContext);
        String mainDirectory = td.getString(TinyDB.APP_DIR_NAME);
        String tempDir = mainDirectory + File.separator + folderName + File.separator;
        ContextWrapper cw = new ContextWrapper(mContext.getApplicationContext());
        // private app directory named after folderName

        File directory = cw.getDir(folderName, Context.MODE_PRIVATE);
        prepareDirectory(tempDir);
        String uniqueId = getTodaysDate() + "_" + getCurrentTime() + "_" + Math.random();
        String current = uniqueId + ".png";

        return new File(directory, current);
    }


    /**
     * Packs the date as one number, year * 10000 + month * 100 + day; MONTH is zero-based, hence
     * the + 1.
     */
    private String getTodaysDate() {

        final Calendar c = Calendar.getInstance();
        int todaysDate = (c.get(Calendar.YEAR) * 10000) +
                ((c.get(Calendar.MONTH) + 1) * 100) +
                (c.get(Calendar.DAY_OF_MONTH));
        Log.w("DATE:", String.valueOf(todaysDate));
        return (String.valueOf(todaysDate));

    }

    private String getCurrentTime() {

        final Calendar c = Calendar.getInstance();
        // Same packing for the time with no zero padding, so 9:30:05 becomes 93005 while 14:30:05
        // becomes 143005.
        int currentTime = (c.get(Calendar.HOUR_OF_DAY) * 10000) +
                (c.get(Calendar.MINUTE) * 100) +
                (c.get(Calendar.SECOND));
        Log.w("TIME:", String.valueOf(currentTime));
        return (String.valueOf(currentTime));

    }

    /**
     * Turns any exception from makedirs into false, so the caller never sees a throw.
     */
    private boolean prepareDirectory(String tempDir) {
        boolean success = false;
        try {
            success = makedirs(tempDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }


    /**
     * Create a directory if needed and clean it without deleting it.
     *
     * @param tempDir String full path of directory to clean.
     */
    private boolean makedirs(String tempDir) {
        File tempdir = new File(tempDir);
        if (!tempdir.exists())
            tempdir.mkdirs();

        // Deletes each direct child. A non-empty subdirectory cannot be deleted this way, so it is
        // only reported.
        if (tempdir.isDirectory()) {
            File[] files = tempdir.listFiles();
            for (File file : files) {
                if (!file.delete()) {
                    System.out.println("Failed to delete " + file);
                }
            }
        }
        return (tempdir.isDirectory());
    }

    /**
     * Treats files in getFile() named "<millis>.<png>" as timestamped images and deletes those
     * older than 30 days. A name split into "x.png" whose first part is not a number is deleted
     * through the catch. Names where the second dot part isn't "png", such as "a.b.png", are kept.
     */
    public static void deleteExpiredFiles() {
        File yourDir = FileIO.getFile();
        for (File f : yourDir.listFiles()) {
            if (f.isFile()) {
                String name = f.getName();
                String[] parts = name.split("\\.");
                if (parts.length > 1) {
                    if (parts[1].equals("png")) {
                        try {
                            // The lower bound is now minus 2,592,000,000 ms; e.g. a file named
                            // with a timestamp 31 days old falls below it and is removed.
                            Long lowerBound = System.currentTimeMillis() - DateTimeConverter.getInMillis(30);
                            long createdDate = Long.valueOf(parts[0]);
                            if (createdDate < lowerBound) {
                                Print.e("File IO", name);
                                f.delete();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            f.delete();
                        }
                    }
                }
            }
        }
    }

}
