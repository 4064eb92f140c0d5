/*
 * Collects a plain-text diagnostic report into a byte array: build properties, package name, heap,
 * system and per-process memory, internal storage usage, display metrics and an optional stack
 * trace. Each line goes through a PrintStream over an in-memory buffer. An exception escaping the
 * outer try is logged and ends the report early, but whatever was printed before it is still
 * returned.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

final class DeviceReport {

  /**
   * th may be null, in which case no stack trace is appended; the stream is closed after the try,
   * so the returned bytes hold everything written up to any failure.
   */
  public static byte[] buildReport(NeloHandle handle, final Throwable th) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(baos);
    try {
      ps.println("Product: "        + Build.PRODUCT);
      ps.println("CPU_ABI: "        + Build.CPU_ABI);
      ps.println("TAGS: "           + Build.TAGS);
      ps.println("VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE);
      ps.println("MODEL: "          + Build.MODEL);
      ps.println("SDK: "            + Build.VERSION.SDK_INT);
      ps.println("VERSION.RELEASE: "+ Build.VERSION.RELEASE);
      ps.println("DEVICE: "         + Build.DEVICE);
      ps.println("DISPLAY: "        + Build.DISPLAY);
      ps.println("BRAND: "          + Build.BRAND);
      ps.println("BOARD: "          + Build.BOARD);
      ps.println("FINGERPRINT: "    + Build.FINGERPRINT);

      if(handle != null && handle.appContext != null &&
              !android.text.TextUtils.isEmpty(handle.appContext.getPackageName())) {
        ps.println("PACKAGE: " + handle.appContext.getPackageName());
      }

      ps.println("ID: "             + Build.ID);
      ps.println("MANUFACTURER: "   + Build.MANUFACTURER);
      ps.println("USER: "           + Build.USER);

      Runtime rt = Runtime.getRuntime();

      // Runtime figures are bytes divided by 1024 and cast to int, and used is derived as total
      // minus free; for example, total 65536 kB and free 16384 kB print used 49152 kB.
      int total = (int) (rt.totalMemory() / 1024);
      int free = (int) (rt.freeMemory() / 1024);

      ps.println("[Runtime memory] total: " + total + "kB, used: " + (total - free) + "kB, free: " + free + "kB");

      // Prints "No Information" when there is no context or no activity service; otherwise it
      // reports availMem in kB together with the lowMemory flag.
      if (handle == null || handle.appContext == null) {
        ps.println("[MemoryInfo] No Information");
      } else {
        ActivityManager am = (ActivityManager) handle.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
          ps.println("[MemoryInfo] No Information");
        } else {
          ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
          am.getMemoryInfo(mi);
          ps.println("[MemoryInfo] availMem: " + (int) (mi.availMem / 1024) + "kB, lowMemory: " + mi.lowMemory);
        }
      }

      // Debug.MemoryInfo fields are already in kB, so they are printed without dividing.
      Debug.MemoryInfo d_mi = new Debug.MemoryInfo();
      Debug.getMemoryInfo(d_mi);
      ps.println("[Debug.MemoryInfo] dalvikPss: " + d_mi.dalvikPss + "kB, dalvikPrivateDirty: " + d_mi.dalvikPrivateDirty + "kB, dalvikSharedDirty: " + d_mi.dalvikSharedDirty + "kB, nativePss: " + d_mi.nativePss + "kB, nativePrivateDirty: " + d_mi.nativePrivateDirty + "kB, nativeSharedDirty: " + d_mi.nativeSharedDirty + "kB, otherPss: " + d_mi.otherPss + "kB, otherPrivateDirty: " + d_mi.otherPrivateDirty + "kB, otherSharedDirty: " + d_mi.otherSharedDirty + "kB");

      File dst_dir = null;
      StatFs stat;
      long block_size, block_count, free_block_count;
      String name = "Internal Disk";

      // Storage sizes are block size times block counts, with available blocks counted as free and
      // the multiplication done in long before dividing. For example, 4096-byte blocks with
      // 1000000 total and 250000 available give total 4000000 kB, used 3000000 kB and free 1000000
      // kB.
      dst_dir = Environment.getDataDirectory();
      // A failure while reading the file system is caught here, so the display line and stack
      // trace are still written.
      try {
        if (dst_dir != null) {
          stat = new StatFs(dst_dir.getPath());
          block_size = stat.getBlockSize();
          block_count = stat.getBlockCount();
          free_block_count = stat.getAvailableBlocks();
          ps.println("[DiskInfo." + name + "] total: " + (block_size * block_count) / 1024 + "kB, used: " + ((block_count - free_block_count) * block_size) / 1024 + "kB, free: " + (free_block_count * block_size) / 1024 + "kB");
        } else ps.println("[DiskInfo." + name + "] No information");
      } catch (Exception e) {
        ps.println("[DiskInfo] " + name + " No information");
      }

      ps.print("[Display] " + handle.appContext.getResources().getDisplayMetrics());

      if(th != null) {
        th.printStackTrace(ps);
      }

    } catch (Exception e) {
      Log.e("[NELO2]", "[DeviceInfo] getDeviceInformationString error occur : " + e.getMessage());
    }
    ps.close();

    return baos.toByteArray();
  }
}
