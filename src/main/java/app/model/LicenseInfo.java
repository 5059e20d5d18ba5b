/*
 * Holds one form's stored fields, with getters that only return them. MainActivity queries forms
 * by styleId and id, and passes technicalName, name, lastUpdateVersion and description on to the
 * detail screens.
 */
package app.model;

import io.realm.RealmObject;

/**
 * A form as stored in taekwondo.realm. Access level 1 is free; other forms must be bought.
 */
public class LicenseInfo extends RealmObject {

    private Integer id;
    private String technicalName;
    private String name;
    private Integer styleId;
    private Integer accessLevel;
    private Integer lastUpdateVersion;
    private String description;

    public Integer getId() {
        return id;
    }

    public String getTechnicalName() {
        return technicalName;
    }

    public String getName() {
        return name;
    }

    public Integer getStyleId() {
        return styleId;
    }

    public Integer getAccessLevel() {
        return accessLevel;
    }

    public Integer getLastUpdateVersion() {
        return lastUpdateVersion;
    }

    public String getDescription() {
        return description;
    }
}
