/*
 * Pairs a numeric title id with a string issue id so an issue can be read from JSON, passed
 * between Android components as a Parcelable and compared by value. Constructors and set overloads
 * take the title id as an int or a decimal string, and the Parcel constructor must read fields in
 * the order writeToParcel writes them.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Unknown JSON keys are skipped, so extra fields in an issue object don't fail parsing.
 */
@SuppressWarnings("WeakerAccess")
@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueIdentifier implements Parcelable {

    @JsonProperty("title_id")
    private int mTitleId;

    @JsonProperty("issue_id")
    private String mIssueId;

    /**
     * Empty identifier with title 0 and no issue; Jackson fills the annotated fields after using
     * this constructor.
     */
    public IssueIdentifier() {
        mTitleId = 0;
        mIssueId = null;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text, so "12" gives 12
     * but "abc" fails.
     */
    public IssueIdentifier(String titleId, String issueId) {
        mTitleId = Integer.parseInt(titleId);
        mIssueId = issueId;
    }

    public IssueIdentifier(int titleId, String issueId) {
        mTitleId = titleId;
        mIssueId = issueId;
    }

    /**
     * Reads the int and then the string, the same order writeToParcel uses; swapping either side
     * corrupts the restored value.
     */
    public IssueIdentifier(Parcel in) {
        mTitleId = in.readInt();
        mIssueId = in.readString();
    }

    @Override
    public String toString() {
        return "IssueId(" +
                mTitleId + ", " +
                mIssueId +
                ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mTitleId);
        parcel.writeString(mIssueId);
    }
    
    /**
     * Equal when both ids match; Objects.equals lets two null issue ids count as equal, and
     * hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IssueIdentifier that = (IssueIdentifier) o;
        return mTitleId == that.mTitleId && Objects.equals(mIssueId, that.mIssueId);
    }

    public String getIssueId() {
        return mIssueId;
    }

    public int getTitleId() {
        return mTitleId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mTitleId, mIssueId);
    }

    public void set(int titleId, String issueId) {
        setTitleId(titleId);
        setIssueId(issueId);
    }

    public void set(String titleId, String issueId) {
        setTitleId(titleId);
        setIssueId(issueId);
    }

    public void set(IssueIdentifier issueIdentifier) {
        setTitleId(issueIdentifier.getTitleId());
        setIssueId(issueIdentifier.getIssueId());
    }

    public void setIssueId(String issueId) {
        mIssueId = issueId;
    }

    public void setTitleId(int titleId) {
        mTitleId = titleId;
    }

    /**
     * Same parsing rule as the string constructor.
     */
    public void setTitleId(String titleId) {
        mTitleId = Integer.parseInt(titleId);
    }

    public static final Creator<IssueIdentifier> CREATOR = new Creator<IssueIdentifier>() {
        @Override
        public IssueIdentifier createFromParcel(Parcel in) {
            return new IssueIdentifier(in);
        }

        @Override
        public IssueIdentifier[] newArray(int size) {
            return new IssueIdentifier[size];
        }
    };
}
