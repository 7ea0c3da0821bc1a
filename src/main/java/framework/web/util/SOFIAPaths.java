package framework.web.util;

import com.mirario.html.HtmlPage;

import java.io.Serializable;
import java.util.Properties;

/**
 * La clase <code>SOFIAPaths</code> proporciona un mecanismo f&aacute;cil para la localizaci&oacute;n de archivos
 * dentro de un Proyecto que utilice el Framework Sofia.
 */
public class SOFIAPaths implements Serializable {
 private static final long serialVersionUID = 1L;
 String _path;
 String _skinName;
 java.util.Properties _skinProps;
 
/**
 * contructor
 * @param pag pagina actual
 */
 public SOFIAPaths(HtmlPage pag) {
 // The web app is served at the root context, so its images are under "/images/".
 _path = "";
 }

/**
 * obtiene un propiedad
 * @param key key
 * @return valor
 */
 public String getProperty(String key) {
 // When no skin properties are loaded, every key reads as null.
 return _skinProps != null ? _skinProps.getProperty(key) : null;
 }

/**
 * obtiene un propiedad o el valor por defecto
 * @param key key
 * @param defaultValue valor por defecto
 * @return valor
 */
 public String getProperty(String key, String defaultValue) {
 // defaultValue is returned both when no properties are loaded and when the key is missing.
 return _skinProps != null ? _skinProps.getProperty(key, defaultValue) : defaultValue;
 }

/**
 * obtiene el nombre del skin
 * @return getSkinName
 */
 public String getSkinName() {
 return _skinName;
 }
 
/**
 * Devuelve la ubicaci&oacute;n del directorio que contiene los archivos de la carpeta "includes".
 * @return ruta
 */
 public String getIncludesPath() {
 // Framework paths are relative and end with a slash, so callers append file names directly. For
 // example, getJavascriptPath() gives "includes/js/".
 return "includes/";
 }

/**
 * Devuelve la ubicaci&oacute;n del directorio que contiene los archivos javascript de utilizados por los componentes.
 * @return ruta
 */
 public String getJavascriptPath() {
 return getIncludesPath() + "js/";
 }

 /**
 * Devuelve la ubicaci&oacute;n del directorio que contiene los archivos hojas de estilos para los componentes.
 * @return ruta
 */
 public String getStyleSheetPath() {
 return getIncludesPath() + "css/";
 }

 /**
 * Devuelve la ubicaci&oacute;n del directorio que contiene las im&aacute;genes de la aplicaci&oacute;n o los skins.
 * @return ruta
 */
 public String getAppImagePath() {
 // Unlike the other paths, this one is built from _path, which gets a slash before "images/". For
 // example, _path "/app" gives "/app/images/".
 return _path + "/images/";
 }

 /**
 * Devuelve la ubicaci&oacute;n del directorio que contiene las im&aacute;genes del Framework.
 * @return ruta
 */
 public String getImagePath() {
 return  "images/";
 }
 
}
