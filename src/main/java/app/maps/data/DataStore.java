/*
 * Keeps the map data in the app's private "map" directory, reading its text as UTF-8. getCommonJs
 * is the one reader that prepares first: when network.json is missing, prepare copies every
 * shipped asset in, and then the file is read. readNetwork, readPois and readTranslations read
 * directly, so they throw FileNotFoundException until something has prepared the directory.
 */
package app.maps.data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

/**
 * The map data in the app's private "map" directory: the network, POIs, translations and the map
 * page's common script. The data the app ships in its assets' "map" folder is copied there on
 * first use.
 */
public class DataStore {
    public static final String TAG = DataStore.class.getSimpleName();

    public static DataStore instance;

    public static DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    /**
     * The whole stream is read to its end before decoding, so a multi-byte character split across
     * buffer reads is still decoded correctly.
     */
    public static String readStream(InputStream stream) throws IOException {
        return new String(readBytes(stream), "UTF-8");
    }

    public static byte[] readBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 only at the end of the stream, and only the bytes it reports are
        // written, since the last buffer may be partly filled: a 10000-byte stream is written as
        // 8192 bytes and then 1808.
        for (int read; (read = stream.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public File mapDir(Context context) {
        // getDir creates the directory when it is missing, so callers can write into it directly.
        return context.getDir("map", Context.MODE_PRIVATE);
    }

    /** The first file in the directory whose name matches, or null. */
    public File findFile(File dir, Pattern pattern) {
        // listFiles gives null when the path is not a readable directory, and then null is
        // returned. The order of the files is not defined.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // matches() needs the whole name to match, not just a part of it.
                if (pattern.matcher(file.getName()).matches()) {
                    return file;
                }
            }
        }
        return null;
    }

    public synchronized boolean isPrepared(Context context) {
        // Only network.json is checked, so a directory that has it counts as prepared whatever
        // else is there.
        return new File(mapDir(context), "network.json").exists();
    }

    /** Copies the shipped map data into the map directory. */
    public synchronized void prepare(Context context) throws IOException {
        for (String name : context.getAssets().list("map")) {
            try (InputStream in = context.getAssets().open("map/" + name);
                 OutputStream out = new FileOutputStream(new File(mapDir(context), name))) {
                // Each asset goes through readStream, so it is decoded and written back as UTF-8
                // text, and it replaces any file of the same name.
                out.write(readStream(in).getBytes("UTF-8"));
            }
        }
        SvgLogger.debug(TAG, "map data prepared");
    }

    public String read(Context context, String name) throws IOException {
        try (InputStream in = new FileInputStream(new File(mapDir(context), name))) {
            return readStream(in);
        }
    }

    public String getCommonJs(Context context) throws IOException {
        if (!isPrepared(context)) {
            prepare(context);
        }
        return read(context, "common.js");
    }

    public String readNetwork(Context context) throws IOException {
        return read(context, "network.json");
    }

    public String readPois(Context context) throws IOException {
        return read(context, "pois.json");
    }

    public String readTranslations(Context context) throws IOException {
        return read(context, "translations.json");
    }
}
