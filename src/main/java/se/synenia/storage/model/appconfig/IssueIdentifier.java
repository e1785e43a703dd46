/*
 * Mutable pair of a numeric title id and a string issue id. It is filled from JSON field by field,
 * built by hand from ints or numeric strings, or carried between Android components as a
 * Parcelable. Equality and hashing use both fields, so an instance used as a map key must not go
 * through the setters while it is stored.
 */
package se.synenia.storage.model.appconfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueIdentifier implements Parcelable {
    @JsonProperty("title_id")
    private int mTitleId;
    @JsonProperty("issue_id")
    private String mIssueId;

    @Override
    public String toString() {
        return "IssueId(" + mTitleId + ", " + mIssueId + ")";
    }

    /**
     * The default state is title 0 with no issue id; Jackson uses this constructor before it fills
     * the annotated fields.
     */
    public IssueIdentifier() {
        mTitleId = 0;
        mIssueId = null;
    }

    public IssueIdentifier(int titleId, String issueId) {
        mTitleId = titleId;
        mIssueId = issueId;
    }

    /**
     * The title id goes through Integer.parseInt: "42" becomes 42, while a null or non-numeric
     * string throws NumberFormatException.
     */
    public IssueIdentifier(String titleId, String issueId) {
        mTitleId = Integer.parseInt(titleId);
        mIssueId = issueId;
    }

    /**
     * Reads the int first and then the string, the same order writeToParcel writes them; changing
     * one side without the other misreads the data.
     */
    public IssueIdentifier(Parcel in) {
        mTitleId = in.readInt();
        mIssueId = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means a subclass instance never equals an IssueIdentifier with
        // the same ids.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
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

    public void setTitleId(String titleId) {
        mTitleId = Integer.parseInt(titleId);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mTitleId);
        parcel.writeString(mIssueId);
    }
}
