package com.galritec.chatomat.model;

import java.util.List;

/**
 * Wraps the list of chat rooms. The list is stored by reference and may be null.
 */
public class GroupList {
    private List<Group> groupList;

    public GroupList(List<Group> groupList) {
        this.groupList = groupList;
    }

    public List<Group> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<Group> groupList) {
        this.groupList = groupList;
    }
}
