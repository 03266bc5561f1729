/*
 * Plain holder for ten String values set together through one constructor: deviceModel, filePath,
 * mClearDataFlag, mDeviceIdString, mPathString, mUserNameString, mFingerprintString, mModelString,
 * mManufacturerString and mBrandString. Each value has a getter and a setter, and nothing is
 * checked or converted, so any of them may be null. Even mClearDataFlag is kept as a String, not a
 * boolean, and no method relates one field to another.
 */
package com.galritec.chatomat.model;

public class CloneInformation {
   /**
    * deviceModel and mModelString are separate fields; setting one does not change the other.
    */
   private String deviceModel;
   /**
    * filePath and mPathString are likewise separate values.
    */
   private String filePath;
   /**
    * Stored as given; the class never parses it.
    */
   private String mClearDataFlag;
   private String mDeviceIdString;
   private String mPathString;
   private String mUserNameString;
   private String mFingerprintString;
   private String mModelString;
   private String mManufacturerString;
   private String mBrandString;

    /**
     * Arguments are assigned in declaration order; all ten are Strings, so the compiler cannot
     * catch two arguments passed in swapped positions.
     */
    public CloneInformation(String deviceModel,
                            String filePath,
                            String mClearDataFlag,
                            String mDeviceIdString,
                            String mPathString,
                            String mUserNameString,
                            String mFingerprintString,
                            String mModelString,
                            String mManufacturerString,
                            String mBrandString) {
        this.deviceModel = deviceModel;
        this.filePath = filePath;
        this.mClearDataFlag = mClearDataFlag;
        this.mDeviceIdString = mDeviceIdString;
        this.mPathString = mPathString;
        this.mUserNameString = mUserNameString;
        this.mFingerprintString = mFingerprintString;
        this.mModelString = mModelString;
        this.mManufacturerString = mManufacturerString;
        this.mBrandString = mBrandString;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Accessors for the m-prefixed fields keep the m in their names, for example getmBrandString
     * and setmBrandString.
     */
    public String getmBrandString() {
        return mBrandString;
    }

    public String getmClearDataFlag() {
        return mClearDataFlag;
    }

    public String getmDeviceIdString() {
        return mDeviceIdString;
    }

    public String getmFingerprintString() {
        return mFingerprintString;
    }

    public String getmManufacturerString() {
        return mManufacturerString;
    }

    public String getmModelString() {
        return mModelString;
    }

    public String getmPathString() {
        return mPathString;
    }

    public String getmUserNameString() {
        return mUserNameString;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setmBrandString(String mBrandString) {
        this.mBrandString = mBrandString;
    }

    public void setmClearDataFlag(String mClearDataFlag) {
        this.mClearDataFlag = mClearDataFlag;
    }

    public void setmDeviceIdString(String mDeviceIdString) {
        this.mDeviceIdString = mDeviceIdString;
    }

    public void setmFingerprintString(String mFingerprintString) {
        this.mFingerprintString = mFingerprintString;
    }

    public void setmManufacturerString(String mManufacturerString) {
        this.mManufacturerString = mManufacturerString;
    }

    public void setmModelString(String mModelString) {
        this.mModelString = mModelString;
    }

    public void setmPathString(String mPathString) {
        this.mPathString = mPathString;
    }

    public void setmUserNameString(String mUserNameString) {
        this.mUserNameString = mUserNameString;
    }
}
