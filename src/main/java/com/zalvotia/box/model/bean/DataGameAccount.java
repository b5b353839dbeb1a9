/*
 * Entity persisted through DataGameAccountDao: id, gameName, gameAccount and gamePass are columns,
 * while status is held only in memory.
 */
package com.zalvotia.box.model.bean;

/**
 * @Description:游戏账号（数据库实体，见 DataGameAccountDao）
 */
public class DataGameAccount {

    /**
     * A boxed Long, so null can mean not yet inserted; the DAO fills it from the rowid after
     * insert.
     */
    private Long id;
    private String gameName;
    private String gameAccount;
    private String gamePass;
    /**
     * Password shown as plain text; not stored.
     */
    private transient boolean status;

    public String getGameAccount() {
        return gameAccount;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGamePass() {
        return gamePass;
    }

    public Long getId() {
        return id;
    }

    public boolean getStatus() {
        return status;
    }

    public void setGameAccount(String gameAccount) {
        this.gameAccount = gameAccount;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGamePass(String gamePass) {
        this.gamePass = gamePass;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Changes only this object; a row loaded again from the database starts with status false.
     */
    public void setStatus(boolean status) {
        this.status = status;
    }
}
