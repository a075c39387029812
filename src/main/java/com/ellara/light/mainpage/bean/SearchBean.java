/*
 * A search result that keeps the numeric-looking fields id, hot and like_count as strings, with an
 * AuthorInfo and two separate tag lists, tag and tags.
 */
package com.ellara.light.mainpage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellara.light.base.BaseBean;
import java.util.List;

/**
 * Parcelable so the search screen can take a result list in its intent; the parcel carries the
 * serialized bean.
 */
public class SearchBean extends BaseBean implements Parcelable {
    private String id;
    private String name;
    private String cover;
    private String hot;
    private String like_count;
    private AuthorInfo author;
    private List<ComicTag> tag;
    private List<ComicTag> tags;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getHot() {
        return hot;
    }

    public String getLike_count() {
        return like_count;
    }

    public AuthorInfo getAuthor() {
        return author;
    }

    public List<ComicTag> getTag() {
        return tag;
    }

    public List<ComicTag> getTags() {
        return tags;
    }

    public static final Creator<SearchBean> CREATOR = new Creator<SearchBean>() {
        @Override
        public SearchBean createFromParcel(Parcel in) {
            // Reads back the object that writeToParcel wrote. The cast fails if the parcel holds
            // anything but a SearchBean at this position.
            return (SearchBean) in.readSerializable();
        }

        @Override
        public SearchBean[] newArray(int size) {
            return new SearchBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable takes a Serializable, so this compiles only because the bean is
        // Serializable through BaseBean. The author and tag lists go into the same serialized
        // form, so their objects must be Serializable at run time too.
        dest.writeSerializable(this);
    }
}
