package com.pelrira.selfiefood.camera.infra.serverapi;

import unnamed.BuildTypeState;
import unnamed.Logger;
import unnamed.TimeLogger;
import unnamed.are;
import unnamed.aro;
import unnamed.asm;

public final class ZipUtils {

  /**
   * Logger instance
   */
  static final Logger LOG = new Logger("food");

  /**
   * Returns false only for aro failures. The password is set only when zipFile.wi() is true, and
   * there asm.gV must accept it or a NullPointerException is thrown.
   */
  public static boolean unzip(String srcPath, String dstPath, String password) {
    if(BuildTypeState.isTestBuild()){
      LOG.debug("zip srcPath:" + srcPath);
      LOG.debug("zip dstPath:" + dstPath);
    }



    TimeLogger timer = new TimeLogger(LOG);
    timer.start();
    try {
      are zipFile = new are(srcPath);
      if (zipFile.wi()) {
        if (!asm.gV(password)) {
          throw new NullPointerException();
        }
        zipFile.setPassword(password.toCharArray());
      }
      zipFile.a(dstPath, null);
    } catch (aro e) {
      LOG.warn(e);
      timer.logElapsed("unzip failed!!");
      return false;
    }
    timer.logElapsed("unzip time");
    return true;
  }

}
