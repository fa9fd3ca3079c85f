/*
 * Holds one database connection record as seven JavaFX string properties, so a table column can
 * bind to each value and repaint when it changes. The constructor fills every property once. The
 * property accessors hand out the live property objects, and the setters write through those same
 * objects.
 */
package com.norvatia.generator.Transfer;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class DbInfo {

    /**
     * Each field is final and created empty, and only its value ever changes, so a column bound to
     * the property keeps tracking it across setter calls.
     */
    private final StringProperty id = new SimpleStringProperty();
    private final StringProperty dbName = new SimpleStringProperty();
    private final StringProperty dbUsername = new SimpleStringProperty();
    private final StringProperty dbPassword = new SimpleStringProperty();
    private final StringProperty dbUrl = new SimpleStringProperty();
    private final StringProperty dbDrivername = new SimpleStringProperty();
    private final StringProperty dbSchema = new SimpleStringProperty();

    public DbInfo(String id, String dbName, String dbUsername, String dbPassword, String dbUrl, String dbDrivername, String dbSchema) {
        this.id.set(id);
        this.dbName.set(dbName);
        this.dbUsername.set(dbUsername);
        this.dbPassword.set(dbPassword);
        this.dbUrl.set(dbUrl);
        this.dbDrivername.set(dbDrivername);
        this.dbSchema.set(dbSchema);
    }

    /**
     * Returns the property itself rather than its value, which lets a TableColumn observe changes;
     * the other six accessors work the same way.
     */
    public StringProperty idProperty() {
        return id;
    }

    public StringProperty dbNameProperty() {
        return dbName;
    }

    public StringProperty dbUsernameProperty() {
        return dbUsername;
    }

    public StringProperty dbPasswordProperty() {
        return dbPassword;
    }

    public StringProperty dbUrlProperty() {
        return dbUrl;
    }

    public StringProperty dbDrivernameProperty() {
        return dbDrivername;
    }

    public StringProperty dbSchemaProperty() {
        return dbSchema;
    }

    /**
     * Setters replace the value inside the existing property, so any bound table cell shows the
     * new text without the row being re-added.
     */
    public void setId(String id) {
        this.id.set(id);
    }

    public void setDbName(String dbName) {
        this.dbName.set(dbName);
    }

    public void setDbUsername(String dbUsername) {
        this.dbUsername.set(dbUsername);
    }

    public void setDbPassword(String dbPassword) {
        this.dbPassword.set(dbPassword);
    }

    public void setDbUrl(String dbUrl) {
        this.dbUrl.set(dbUrl);
    }

    public void setDbDrivername(String dbDrivername) {
        this.dbDrivername.set(dbDrivername);
    }

    public void setDbSchema(String dbSchema) {
        this.dbSchema.set(dbSchema);
    }
}
