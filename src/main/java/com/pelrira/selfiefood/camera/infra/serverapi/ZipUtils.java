package com.pelrira.selfiefood.camera.infra.serverapi;

import unnamed.BuildTypeState;
import unnamed.Logger;
import unnamed.TimeLogger;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.util.Zip4jUtil;

public final class ZipUtils {

  /**
   * Logger instance
   */
  static final Logger LOG = new Logger("food");

  /**
   * Returns false only for ZipException failures. The password is set only when zipFile.isEncrypted() is true, and
   * there Zip4jUtil.isStringNotNullAndNotEmpty must accept it or a NullPointerException is thrown.
   */
  public static boolean unzip(String srcPath, String dstPath, String password) {
    if(BuildTypeState.isTestBuild()){
      LOG.debug("zip srcPath:" + srcPath);
      LOG.debug("zip dstPath:" + dstPath);
    }



    TimeLogger timer = new TimeLogger(LOG);
    timer.start();
    try {
      ZipFile zipFile = new ZipFile(srcPath);
      if (zipFile.isEncrypted()) {
        if (!Zip4jUtil.isStringNotNullAndNotEmpty(password)) {
          throw new NullPointerException();
        }
        zipFile.setPassword(password.toCharArray());
      }
      zipFile.extractAll(dstPath, null);
    } catch (ZipException e) {
      LOG.warn(e);
      timer.logElapsed("unzip failed!!");
      return false;
    }
    timer.logElapsed("unzip time");
    return true;
  }

}
