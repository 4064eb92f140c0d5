/*
 * Downloads a GeoMark's zip archive, extracts it with a password built from the mark's version and
 * id, and swaps the result into the mark's local folder. download works in a randomly suffixed
 * sibling folder, so a failed download or unzip leaves the current folder untouched. It calls
 * downloadFile for the HTTP transfer and ZipUtils.unzip for extraction, and one lazily built
 * shared instance holds the HTTP client.
 */
package com.pelrira.selfiefood.camera.infra.serverapi;

import com.pelrira.selfiefood.camera.camera.model.GeoMark;
import com.pelrira.selfiefood.camera.utils.FileUtils;
import com.pelrira.selfiefood.camera.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import unnamed.BuildTypeState;
import unnamed.Logger;
import unnamed.LoggerFactory;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class FileDownloader {

  private static final Logger LOG = LoggerFactory.SERVER;
  private static volatile FileDownloader instance;
  private OkHttpClient httpClient;

  private FileDownloader() {
  }

  /**
   * The client is fully configured on a local object before the volatile write to instance, so no
   * thread sees an instance without its httpClient.
   */
  public static FileDownloader getInstance() {
    if (instance == null) {
      synchronized (FileDownloader.class) {

        if (instance == null) {

          final FileDownloader downloader = new FileDownloader();
          final OkHttpClient.Builder httpClientBuilder =
                  new OkHttpClient.Builder();
          httpClientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
          httpClientBuilder.readTimeout(15L, TimeUnit.SECONDS);
          httpClientBuilder.writeTimeout(15L, TimeUnit.SECONDS);

          downloader.httpClient = httpClientBuilder.build();
          instance = downloader;
        }
      }
    }
    return instance;
  }

  public final boolean download(final GeoMark geoMark) {
    String serverFile = geoMark.getServerZipFileUri();
    String localFolder = geoMark.getLocalFolder();
    if (BuildTypeState.isTestBuild()) {
      LOG.error("FileDownloader serverFile:" + serverFile);
      LOG.error("FileDownloader localFile:" + localFolder);
    }

    // For example, a localFolder of /x/gm/7 becomes something like /x/gm/7.12345, with the archive
    // at /x/gm/7.12345/temp.zip and the extracted files in the same folder.
    String toFolder = localFolder + "." + Math.abs(new Random().nextInt());
    String zipFilePath = toFolder + "/temp.zip";

    // toFolder have zip file and unzip folder
    FileUtils.makeDirs(toFolder);
    try {
      // A false result and a thrown exception both remove the temporary folder and return false.
      if (!downloadFile(serverFile, zipFilePath)) {
        LOG.error("FileDownloader download failed:" + serverFile);
        FileUtils.delete(toFolder);
        FileUtils.delete(zipFilePath);
        return false;
      }
    } catch (Exception e) {
      LOG.error(e);
      LOG.error("FileDownloader download failed:" + serverFile);
      FileUtils.delete(toFolder);
      FileUtils.delete(zipFilePath);
      return false;
    }

    // The password joins a fixed prefix, the version and the markId with underscores. When unzip
    // returns false, the temporary folder is removed.
    if (!ZipUtils.unzip(zipFilePath, toFolder, "ZIP_PASSWORD_PREFIX" + "_" + geoMark.version + "_" + geoMark.markId)) {
      LOG.error("FileDownloader unzip failed:" + toFolder);
      FileUtils.delete(toFolder);
      FileUtils.delete(zipFilePath);
      return false;
    }

    // delete zip file
    FileUtils.delete(zipFilePath);

    // The old folder is deleted first so that renaming the temporary folder onto that path does
    // not meet an existing directory; if renameTo still fails, false is returned.
    FileUtils.delete(localFolder);
    boolean isSuccess1;
    isSuccess1 = new File(toFolder).renameTo(new File(localFolder));
    if(isSuccess1) {
      // check templates
      if (!geoMark.hasAllTemplates()) {
        // delete old file
        StringBuilder builder = new StringBuilder();
        // After the swap, a mark that lacks any template is rejected: the path <app files
        // dir>/gm/<markId> is deleted and false is returned.
        builder.append(StorageUtils.getAppFilesDir());
        builder.append("/gm");
        builder.append("/").append(geoMark.markId);
        FileUtils.delete(builder.toString());
        return false;
      }

      return true;
    }

    return false;
  }

  /**
   * Runs the request synchronously on the calling thread and streams the body to saveFilename in 4
   * KB chunks. It succeeds only when the bytes written equal contentLength, so a body of unknown
   * length (-1) counts as failed. Errors while writing are logged and give false, while an
   * IOException from execute propagates to download.
   */
  private boolean downloadFile(String urlPath, String saveFilename) throws IOException {

    final Request request =
            new Request.Builder().url(urlPath).build();
    final ResponseBody responseBody = httpClient.newCall(request).execute().body();

    // read buffer
    final byte[] buffer = new byte[4096];

    // target file
    final File targetFile = new File(saveFilename);

    // remote file size
    final long fileSize = responseBody.contentLength();

    // temp file size download
    long fileSizeDownloaded = 0;

    InputStream is = null;
    OutputStream os = null;


    try {
      // write to target path
      is = responseBody.byteStream();
      os = new FileOutputStream(targetFile);
      int read;
      while ((read = is.read(buffer)) > 0) {
        os.write(buffer, 0, read);

        // save file writed size
        fileSizeDownloaded += read;
      }
      os.flush();
    } catch (Exception e) {
      LOG.error(e);
      return false;
    } finally {
      FileUtils.closeQuietly(is);
      FileUtils.closeQuietly(os);
    }

    // determine if the download is successful
    if (fileSize != fileSizeDownloaded) {
      LOG.error("download file failed!! (fileSize != fileSizeDownloaded) : " + urlPath);
      return false;
    }
    return true;
  }
}
