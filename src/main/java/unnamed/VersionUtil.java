/*
 * Provides string helpers for dotted version numbers. truncateVersion keeps the leading run of
 * digits and dots and cuts it to a given number of segments. normalizeVersion caps each numeric
 * segment at 998.
 */
package unnamed;

import android.util.Log;

public final class VersionUtil{

    /**
     * 取版本号开头由数字和点组成的部分, 只保留前 num 节
     */
    public static String truncateVersion(String raw, int num){
	    String rwanoli = "";
	    // Scans one character at a time and stops at the first character that is neither a dot nor
	    // numeric. For example, "10.2.3-beta" with num 2 keeps "10.2.3" and returns "10.2".
	    for(int i= 0; i< raw.length(); i++){
	    	String s  = raw.substring(i, i+1);
	    	if(".".equals(s) || isNumeric(s)){
	    		rwanoli += s;
	    	}else{
	    		break;
	    	}
	    }
	    // split drops trailing empty strings, so "1.2." yields two segments, while a leading dot
	    // yields an empty first segment. A num of zero or less returns "".
	    String del[] = rwanoli.split("\\.");
	    String all = "";
	    for(int j = 0; j < del.length; j++){
	        if(j < num){
	            if(j != 0){
	                all = all + ".";
	            }
	            all = all + del[j];
	        }
	    }
	    
	    return all;
	}
	
	// 各节超过 998 时截为 998; 没有节被截断时返回 null
	public static String normalizeVersion(String s) {
        String normall = null;
        if (s == null) {
            return null;
        }
        // For example, "1.1000.5" becomes "1.998.5", while "1.2.3" returns null because no segment
        // exceeds 998.
        String as[] = s.split("\\.");
        if (as != null && as.length > 0) {
            int ai[] = new int[as.length];
            int i = 0;
            boolean flag = false;
            try {
                for (i = 0; i < as.length; i++) {
                    int j = 0;
                    if (as[i] != null) {
                        // A segment that is not an integer, such as "a" in "1.a" or the empty
                        // segment from "", throws, so the method returns null.
                        j = Integer.parseInt(as[i]);
                        if (j > 998) {
                        	j = 998;
                        	flag = true;
                        }
                    }
                    ai[i] = j;
                }
                if (!flag) {
                    return null;
                }
            } catch (NumberFormatException numberformatexception) {
            	Log.e("VersionUtil", "e:" + numberformatexception);
                return null;
            } catch (Exception exception) {
            	Log.e("VersionUtil", "e:" + exception);
                return null;
            }
            StringBuilder stringbuilder = new StringBuilder();
            for (int k = 0; k < ai.length; k++) {
                if (k != 0) {
                    stringbuilder.append(".");
                }
                stringbuilder.append(ai[k]);
            }
            normall = stringbuilder.toString();
        }
        return normall;
    }
	
    /**
     * Each call receives a single character, so only digit characters parse as a double.
     */
    private static boolean isNumeric(String str){
        boolean flag;
        try{
            Double.parseDouble(str);
            flag = true;
        }catch(NumberFormatException numberformatexception){
            flag = false;
        }
        return flag;
    }
	
}
