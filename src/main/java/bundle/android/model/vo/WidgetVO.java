/*
 * Serializable value object describing a widget, filled by Gson from JSON or built in code through
 * the three-argument constructor. Gson maps the JSON keys "id" and "name" onto widget_id and
 * title, and other fields by their own names. It holds two separate field lists: the public fields
 * list that Gson fills, and mfields, which getFields and setFields read and write.
 */
package bundle.android.model.vo;

import bundle.android.model.vo.streaming.Field_Type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WidgetVO implements Serializable
{
    private int image;
    /**
     * Read from and written as the JSON key "id"; getId and setId are the only accessors.
     */
    @SerializedName("id")
   	private int widget_id;
    /**
     * Read from and written as the JSON key "name", exposed through getTitle and setTitle.
     */
    @SerializedName("name")
    private String title;
    private String description;
    private String url;
    public String logo;
    private int widget_type_id;
    private int client_id;
    private int is_active_mobile;
    /**
     * Gson fills this from the JSON key "fields"; it is not the list that getFields returns.
     */
    public ArrayList<Field_Type> fields;
    /**
     * Reached only through setFields and getFields, so it stays null until setFields is called.
     */
    private ArrayList<FieldVO> mfields;
    private WidgetLogo widget_logo;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getClient_id() {
        return client_id;
    }

    public void setClient_id(int client_id){
        this.client_id = client_id;
    }

    public WidgetVO()
    {

    }

    /**
     * Sets the values through the setters, so the id lands in widget_id.
     */
    public WidgetVO(int image, String title, int id)
    {
        setImage(image);
        setTitle(title);
        setId(id);
    }

    public int getImage()
    {
        return image;
    }

    public void setIsActiveMobile(int is_active_mobile)
    {
        this.is_active_mobile = is_active_mobile;
    }

    public int getIsActiveMobile()
    {
        return is_active_mobile;
    }

    public int getWidgetTypeId()
    {
        return widget_type_id;
    }

    public void setWidgetTypeId(int widget_type_id)
    {
        this.widget_type_id = widget_type_id;
    }

    public void setImage(int image)
    {
        this.image = image;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getId()
    {
        return widget_id;
    }

    public void setId(int id)
    {
        this.widget_id = id;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getFields.
     */
    public void setFields(ArrayList<FieldVO> fields)
    {
        mfields = fields;
    }

    public ArrayList<FieldVO> getFields()
    {
        return mfields;
    }

    public void setWidget_logo(WidgetLogo widget_logo)
    {
        this.widget_logo = widget_logo;
    }

    public WidgetLogo getWidget_logo()
    {
        return widget_logo;
    }
}
