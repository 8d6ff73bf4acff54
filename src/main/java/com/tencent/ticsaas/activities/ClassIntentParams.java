/*
 * Carries a class id, company id, user id, user signature and nickname between Android components
 * as a Parcelable. It is built either through the nested Builder or through the chained setters.
 * writeToParcel and createFromParcel must keep the same field order: two ints (classId, companyId)
 * followed by three strings (userId, userSig, nickName).
 */
package com.tencent.ticsaas.activities;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassIntentParams implements Parcelable {
    private int classId;
    private int companyId;
    private String userId;
    private String userSig;
    private String nickName;

    /**
     * Used by createFromParcel, which then fills the fields directly.
     */
    public ClassIntentParams() {
    }

    /**
     * Copies the builder's current values, so one builder can produce several independent
     * instances.
     */
    public ClassIntentParams(Builder builder) {
        this.classId = builder.classId;
        this.companyId = builder.companyId;
        this.userId = builder.userId;
        this.userSig = builder.userSig;
        this.nickName = builder.nickName;
    }

    public int getClassId() {
        return classId;
    }

    public ClassIntentParams setClassId(int classId) {
        this.classId = classId;
        return this;
    }

    public int getCompanyId() {
        return companyId;
    }

    public ClassIntentParams setCompanyId(int companyId) {
        this.companyId = companyId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public ClassIntentParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserSig() {
        return userSig;
    }

    public ClassIntentParams setUserSig(String userSig) {
        this.userSig = userSig;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public ClassIntentParams setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels are read back by position, not by name, so any change to this order must be
        // repeated in createFromParcel.
        dest.writeInt(this.classId);
        dest.writeInt(this.companyId);
        dest.writeString(this.userId);
        dest.writeString(this.userSig);
        dest.writeString(this.nickName);
    }

    /**
     * Android's Parcel looks this field up by the name CREATOR, so renaming it breaks
     * unparcelling.
     */
    public static Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            ClassIntentParams params = new ClassIntentParams();
            params.classId = source.readInt();
            params.companyId = source.readInt();
            params.userId = source.readString();
            params.userSig = source.readString();
            params.nickName = source.readString();
            return params;
        }

        @Override
        public Object[] newArray(int size) {
            // Math.max turns a negative size into an empty array instead of a
            // NegativeArraySizeException.
            return new ClassIntentParams[Math.max(size, 0)];
        }
    };

    /**
     * Any field not set through a with... method stays at 0 or null in the built object.
     */
    public static final class Builder {
        int classId;
        int companyId;
        String userId;
        String userSig;
        String nickName;

        public Builder() {
        }

        public Builder withClassId(int classId) {
            this.classId = classId;
            return this;
        }

        public Builder withCompanyId(int companyId) {
            this.companyId = companyId;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withUserSig(String userSig) {
            this.userSig = userSig;
            return this;
        }

        public Builder withNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public ClassIntentParams build() {
            return new ClassIntentParams(this);
        }
    }
}
