/*
 * ORMLite row of the USERINFO table. It holds an account's email, password, active flag and two
 * timestamps. The key column is named USERID rather than id.
 */
package com.calbevel.sbc.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One row per signed-in account. The other tables link to a user through the USERID column.
 */
@DatabaseTable(tableName = "USERINFO")
public class UserInfoDB implements Serializable {

    /**
     * The database assigns this on insert; a Java long defaults to 0, so an object that has not
     * been inserted holds 0.
     */
    @DatabaseField(generatedId = true, columnName = "USERID")
    private long id;

    @DatabaseField(columnName = "email")
    private String email;

    @DatabaseField(columnName = "password")
    private String password;

    @DatabaseField(columnName = "active")
    private boolean active;

    /**
     * Boxed Long, so a row can hold null when no time was stored. MODIFIEDAT below works the same
     * way.
     */
    @DatabaseField(columnName = "CREATEDAT")
    private Long createdAt;

    @DatabaseField(columnName = "MODIFIEDAT")
    private Long modifiedAt;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the same field as getActive.
     */
    public boolean isActive() {
        return active;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }
}
