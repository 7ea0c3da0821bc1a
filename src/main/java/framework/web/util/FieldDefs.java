/*
 * Holds an ordered collection of field definitions and answers lookups from field name to
 * position; StringArrayDataSet fills one with a definition per column.
 */
package framework.web.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list keeps definitions in order, and the map finds a position by name. Whenever positions
 * shift the map has to be rebuilt, which add(index, def), remove and removeAllFieldDefs do.
 */
public class FieldDefs implements Serializable {
 private static final long serialVersionUID = 1L;
 private List fieldDefList = new ArrayList();
 private Map fieldDefIndex = new HashMap();

 public FieldDefs() {

 }

 public void add(FieldDef vFieldDef) throws IndexOutOfBoundsException {
 fieldDefList.add(vFieldDef);
 // Appending never shifts earlier positions, so only the new entry is mapped, at size minus one (0
 // for the first). A repeated name now points at this newest entry.
 fieldDefIndex.put(vFieldDef.getFieldName(), Integer.valueOf(fieldDefList.size() - 1));
 }

 public void add(int index, FieldDef vFieldDef) throws IndexOutOfBoundsException {
 fieldDefList.add(index, vFieldDef);
 refreshIndexList();
 }

 public FieldDef get(int index) throws IndexOutOfBoundsException {
 if (index < 0 || index > fieldDefList.size())
 throw new IndexOutOfBoundsException();

 return ((FieldDef)fieldDefList.get(index));

 }

 public int getFieldDefsCount() {
 return (fieldDefList.size());
 }

 public void removeAllFieldDefs() {
 fieldDefList.clear();
 refreshIndexList();
 }

 public FieldDef remove(int index) {
 Object obj;

 obj = fieldDefList.get(index);
 fieldDefList.remove(index);
 refreshIndexList();
 return ((FieldDef)obj);
 }

 private void refreshIndexList() {
 fieldDefIndex.clear();
 // Rebuilt in list order, so with duplicate names the last occurrence wins.
 for (int i = 0; i < fieldDefList.size(); i++) {
 fieldDefIndex.put(((FieldDef)fieldDefList.get(i)).getFieldName(), Integer.valueOf(i));
 }
 }

 public int getFieldIndex(String fieldName) {
 Integer index;
 index = (Integer)fieldDefIndex.get(fieldName);
 // An unknown name gives -1 instead of an exception.
 if (index == null) {
 return (-1);
 }
 return (index);
 }

}
