/*
 * Wraps one named value and converts it on demand; each asX method reads it through getValue and
 * picks a conversion by its runtime type. A null value converts to "", 0 or 0.0, while text that
 * cannot be parsed throws NumberFormatException.
 */
package framework.web.util;

import java.io.Serializable;
import java.util.Date;

public class Field implements Serializable {
 private static final long serialVersionUID = 1L;
 private String _name;
 private Object _value;

 /**
  * Starts with the name "unknown" and a null value, so isNull reports true.
  */
 public Field() {
 _name = "unknown";
 _value = null;
 }

 public Field(String name, Object value) {
 _name = name;
 _value = value;
 }

 public void setValue(Object value) {
 _value = value;
 }

 public Object getValue() {
 return _value;
 }

 public void setName(String name) {
 _name = name;
 }

 public String getName() {
 return _name;
 }

 public String asString() {
 Object v = getValue();

 if (v instanceof String)
 return (String) v;
 
 if(v != null) {
 return v.toString();
 }

 return "";
 }

 public int asInt() {
 int i;
 Object v = getValue();
 // Numbers are narrowed with intValue, so 3.9 gives 3; an empty String reaches parseInt and
 // throws, unlike in asLong.
 if (v instanceof Number) {
 i = ((Number) v).intValue();
 } else if (v instanceof String) {
 i = Integer.parseInt((String) v);
 } else if(v != null) {
 i = Integer.parseInt(v.toString());
 } else {
 i = 0;
 }
 return i;
 }

 public Integer asInteger() {
 return new Integer(asInt());
 }

 public double asDouble() {
 double d;
 Object v = getValue();
 if (v instanceof Number) {
 d = ((Number) v).doubleValue();
 } else if (v instanceof String) {
 d = Double.parseDouble((String) v);
 } else if(v != null){
 d = Double.parseDouble(v.toString());
 } else {
 d = 0.0;
 }
 return d;
 }
 
 public long asLong() {

 Object v = getValue();
 if (v instanceof Number) {
	 return ((Number) v).longValue();
 } else if (v instanceof String && !"".equals(v)) {
	 return Long.parseLong((String) v);
 } else if(v != null && !"".equals(v)){
	 return Long.parseLong(v.toString());
 } else {
	 return 0;
 }
 }

 public Long asLongObj() {
 return new Long(asLong());
 }

 public Double asDoubleObj() {
 return new Double(asDouble());
 }

 public Date asDate() {
 Date d;
 Object v = getValue();

 // Only java.sql.Date values pass; a plain java.util.Date or a date string gives null.
 if (v instanceof java.sql.Date)
 d = (java.sql.Date) v;
 else
 d = null;

 return d;
 }

 public boolean isNull() {
 if (_value == null)
 return true;
 else
 return false;
 }
 
 
}
