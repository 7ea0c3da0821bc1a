/*
 * Holds text styling values with fixed defaults and renders those that differ from a reference
 * value as an inline CSS declaration string.
 */
package framework.web.gui.widget;

import java.io.Serializable;

public class Font implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Reference values getCssText compares against, so a font that still has them emits no
     * font-family or font-size rule.
     */
    private static String DEFAULT_FONT = "Arial, Helvetica, Tahoma, sans-serif";
    private static int DEFAULT_FONT_SIZE = 10;

    private String alignment;
    private String color;
    private String bgColor;
    private String family;
    private int    size;
    private String style;
    private String textDecoration;
    private String weight;

    public Font() {
        alignment = "center";
        color     = "black";
        bgColor   = "transparent";
        family    = DEFAULT_FONT;
        size      = DEFAULT_FONT_SIZE;
        style     = "normal";
        textDecoration = "none";
        weight    = "normal";
    }

    public String getAlignment() {
        return alignment;
    }

    public String getFamily() {
        return family;
    }

    public String getColor() {
        return color;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getSize() {
        return size;
    }

    public String getStyle() {
        return style;
    }

    public String getTextDecoration() {
        return textDecoration;
    }

    public String getWeight() {
        return weight;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setBgColor(String color) {
        bgColor = color;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTextDecoration(String textDecoration) {
        this.textDecoration = textDecoration;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Properties are written in a fixed order, each only when non-null and different from its
     * reference value. Alignment is compared with "left", not with the constructor's "center", so
     * a new Font yields "text-align:center;". Size is always written in px, and font-style is the
     * only rule with a space after its colon.
     */
    public String getCssText() {
        StringBuffer result = new StringBuffer();

        if ((alignment != null) && (!alignment.equals("left"))) {
            result.append("text-align:" + alignment + ";");
        }

        if ((color != null) && (!color.equals("black"))) {
            result.append("color:" + color + ";");
        }

        if ((bgColor != null) && (!bgColor.equals("transparent"))) {
            result.append("background-color:" + bgColor + ";");
        }

        if ((family != null) && (!family.equals(DEFAULT_FONT))) {
            result.append("font-family:" + family + ";");
        }

        if(size != DEFAULT_FONT_SIZE)
            result.append("font-size:" + size + "px;");

        if ((textDecoration != null) && (!textDecoration.equals("none"))) {
            result.append("text-decoration:" + textDecoration + ";");
        }

        if ((weight != null) && (!weight.equals("normal"))) {
            result.append("font-weight:" + weight + ";");
        }

        if ((style != null) && (!style.equals("normal"))) {
            result.append("font-style: " + style + ";");
        }

        // With color "red" and size 12 set, the result is
        // "text-align:center;color:red;font-size:12px;".
        return result.toString();
    }
}
