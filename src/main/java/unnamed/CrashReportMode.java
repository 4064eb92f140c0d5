/*
 * Crash handling modes that CrashHandler.uncaughtException switches on.
 */
package unnamed;

public enum CrashReportMode
{
  SLIENT,  DIALOG,  NONE;
}
