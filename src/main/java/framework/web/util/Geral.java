/*
 * Static helpers that build page URLs and small JavaScript snippets for navigation, plus a numeric
 * check and two settings for the location of components. The snippet builders return plain
 * strings, and printScript can wrap one in a script tag.
 */
package framework.web.util;

import com.mirario.html.HtmlPage;

import java.io.Serializable;

public class Geral implements Serializable {

 private static final long serialVersionUID = 1L;
 /**
  * Static, so every caller in the same class loader shares these values and sees the setters'
  * changes.
  */
 private static boolean compsGlobal = true;
 private static String compsPath="/comps";

 public static boolean isNumber(String s) {
 boolean b = false;
 try {
 // Any parse failure, whether from null, text such as "12.5" or a value beyond the long range,
 // leaves the result false.
 Long.parseLong(s);
 b = true;
 } catch (Exception e) {
 }
 return b;
 }

 public static String getJspUrl(String value) {
 return getJspUrl(value, null);
 }

 public static String getJspUrl(String value, String params) {
 String p;
 if (params == null) {
 p = "";
 } else {
 p = "?" + params;
 }
 // A ".jsp" anywhere in value skips the suffix: "home" with "id=3" gives "home.jsp?id=3".
 if (value.indexOf(".jsp") == -1) {
 return value + ".jsp" + p;
 } else {
 return value + p;
 }
 }

 public static void loadSkin(String name, HtmlPage app) {
 }

 public static void loadSkinClear(String name, HtmlPage app) {
 }

 public static String open(String form) {
 // The Java literal emits a backslash before each quote, so the result fits inside a single-quoted
 // JavaScript string.
 return "window.open(\\'" + form + "\\');";
 }

 public static String show(String form, String frame) {
 return "frames[\\'" + frame + "\\'].location.href = \\'" + form + "\\'";
 }
 
 public static String show(String form, String frame, String params) {
 return "frames[\\'" + frame + "\\'].location.href = \\'" + form + "?"+params+"\\'";
 }

 public static String show(String form) {
 return "document.location.href = \\'" + form + "\\'";
 }

 public static String showTop(String form) {
 return "window.top.frames[1].location = \\'" + form + "\\';";
 }

 public static String showTop(String form, boolean escape) {
 if(escape){
 	// true keeps the backslash escaping; false emits bare single quotes.
 	return "window.top.frames[1].location = \\'" + form + "\\';";
 }else{
 	return "window.top.frames[1].location = '" + form + "';";
 }
 }

 public static String printScript(String script) {
 return "<script>" + script + "</script>";
 }

public static boolean isCompsGlobal() {
	return compsGlobal;
}

public static void setCompsGlobal(boolean compsGlobal) {
	Geral.compsGlobal = compsGlobal;
}

public static String getCompsPath() {
	return compsPath;
}

public static void setCompsPath(String compsPath) {
	Geral.compsPath = compsPath;
}

 
}
