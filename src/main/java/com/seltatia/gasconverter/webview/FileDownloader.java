/*
 * Downloads a set of files listed by a server endpoint into a local directory. The server returns
 * a JSON array of file URLs. Each file is saved under the part of its URL that follows baseUrl, so
 * the local tree mirrors the server's paths. One OkHttpClient with 30-second timeouts is shared by
 * every request. The first failure throws and stops the run, and files already saved stay on disk.
 */
package com.seltatia.gasconverter.webview;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class FileDownloader {

    private static final String TAG = FileDownloader.class.getName();

    private final OkHttpClient okHttpClient;
    private final String baseUrl;
    private final String endpointPath;

    public FileDownloader(String baseUrl, String endpointPath) {
        this.baseUrl = baseUrl;
        this.endpointPath = endpointPath;
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The list request must succeed before any file is fetched. The files are then downloaded one
     * after another, in the order the server lists them.
     */
    public void downloadFiles(File destinationDirectory) throws Exception {
        List<String> pathList = getPaths(endpointPath);
        Log.d(TAG, "received file list: " + Arrays.toString(pathList.toArray()));
        for (String path : pathList) {
            downloadFile(path, destinationDirectory);
        }
        Log.d(TAG, "downloading finished");
    }

    private List<String> getPaths(String endpointUrl) throws Exception {

        Request request = new Request.Builder()
                .url(baseUrl + endpointUrl)
                .build();

        Response response = okHttpClient.newCall(request).execute();

        String jsonString = response.body().string();
        Gson gson = new Gson();
        return gson.fromJson(jsonString, new TypeToken<List<String>>() {
        }.getType());
    }

    public void downloadFile(String fileUrl, File destinationDirectory) throws Exception {

        destinationDirectory.mkdirs();
        String relativePath = fileUrl.replace(baseUrl, "");
        File saveFile = new File(destinationDirectory, relativePath);
        // The check runs before any directory is created or any request is sent, so a path such as
        // "../x" is rejected up front.
        if (!isInside(destinationDirectory, saveFile)) {
            throw new IOException("file path outside destination directory: " + relativePath);
        }
        // For "css/a.css" this creates destination/css. A name without "/" goes directly into the
        // destination directory.
        if (relativePath.lastIndexOf("/") != -1) {
            File f = new File(destinationDirectory, relativePath.substring(0, relativePath.lastIndexOf("/")));
            f.mkdirs();
        }
        Request request = new Request.Builder()
                .url(fileUrl)
                .build();

        try (Response response = okHttpClient.newCall(request).execute()) {
            // An error status, e.g. 404, saves nothing
            if (!response.isSuccessful()) {
                throw new IOException("download of " + fileUrl + " failed: HTTP " + response.code());
            }
            BufferedSource source = response.body().source();
            // The target file is created or overwritten, and the response body is streamed into
            // it.
            try (BufferedSink sink = Okio.buffer(Okio.sink(saveFile))) {
                sink.writeAll(source);
            }
        }
        Log.d(TAG, String.format("downloaded file %1$s to %2$s", fileUrl, saveFile.getAbsolutePath()));
    }

    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The separator is added so that "/d/dl" does not count as containing "/d/dl2/x". A path
        // equal to the base itself returns false.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }
}
