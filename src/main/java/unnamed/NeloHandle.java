/*
 * Holds one project's reporting settings as public mutable fields with defaults: reportPort -1,
 * timeOut 10 * 1000 = 10000, send mode ALL, and null for the rest. toString dumps every field
 * except appContext, one per line, for debugging.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

final class NeloHandle {

	public String projectName = null;
	public String projectVersion = null;
	public String appDisplayName = null;
	public String reportServer = null;
	public int reportPort = -1;
	public String userId = null;
	public int timeOut = 10 * 1000;
	public String logType = null;
	public String logSource = null;
	public HashMap<String, String> customMessage = null;
	public Context appContext = null;
	public String sessionId = null;
	public String neloInstallId = null;
	
	public NeloSendMode neloSendMode = NeloSendMode.ALL;


	public NeloHandle() {
		//do nothing.
	}

	@Override
	public final String toString() {
		// Each field is followed by a newline, so the dump spans several lines. customMessage
		// prints through the map's own toString, and any null field prints as null.
		return "NeloHandle" + "{" 
				+ "projectName='" + projectName + '\'' + "\n"
				+ ", projectVersion='" + projectVersion + '\'' + "\n" 
				+ ", appDisplayName='" + appDisplayName + '\'' + "\n" 
				+ ", reportServer='" + reportServer + '\'' + "\n" 
				+ ", reportPort=" + reportPort + "\n" 
				+ ", userId='" + userId + '\'' + "\n" 
				+ ", sessiodID='" + sessionId + '\'' + "\n"
				+ ", neloInstallId='" + neloInstallId + '\'' + "\n"
				+ ", timeOut=" + timeOut + "\n" 
				+ ", logType='" + logType + '\'' + "\n" 
				+ ", logSource='" + logSource + '\'' + "\n"
				+ ", customMessage=" + customMessage + "\n" 
				+ ", neloSendMode=" + neloSendMode + "\n" 
				+ '}';
	}
}
