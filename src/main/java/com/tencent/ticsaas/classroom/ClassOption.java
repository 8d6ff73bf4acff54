/*
 * Holds one class's settings. The class id and the chat and command group ids are fixed by the
 * constructor. Role and video parameters are set later through chainable setters. The
 * self-referencing type parameter lets a subclass's chained calls keep returning the subclass
 * type.
 */
package com.tencent.ticsaas.classroom;

import com.tencent.ticsaas.core.trtc.VideoParam;

public class ClassOption<Self extends ClassOption<Self>> {
    private String role;
    private VideoParam videoParam;

    private int classId;
    private String chatGroupId;
    private String cmdGroupId;

    public ClassOption(int classId, String chatGroupId, String cmdGroupId) {
        this.classId = classId;
        this.chatGroupId = chatGroupId;
        this.cmdGroupId = cmdGroupId;
    }

    public int getClassId() {
        return classId;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public String getCmdGroupId() {
        return cmdGroupId;
    }

    public String getRole() {
        return role;
    }

    public Self setRole(String role) {
        this.role = role;
        // Unchecked cast to Self, which is valid when the subclass passes its own type as Self.
        return (Self) this;
    }

    public VideoParam getVideoParam() {
        return videoParam;
    }

    public Self setVideoParam(VideoParam videoParam) {
        this.videoParam = videoParam;
        return (Self) this;
    }

    @Override
    public String toString() {
        // Prints only classId and chatGroupId, quoting the int as well: ClassOption{classId='5',
        // chatGroupId='g1'}.
        return "ClassOption{" +
                "classId='" + classId + '\'' +
                ", chatGroupId='" + chatGroupId + '\'' +
                '}';
    }
}
