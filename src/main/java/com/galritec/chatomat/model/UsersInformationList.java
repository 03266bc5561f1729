package com.galritec.chatomat.model;

import java.util.List;

/**
 * Request body asking for the public information of several users, sent as {"idList": [...]}.
 */
public class UsersInformationList {
    private List<String> idList;

    public UsersInformationList(List<String> idList) {
        this.idList = idList;
    }

    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }
}
