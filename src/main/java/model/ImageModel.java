package model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked photo, video or GIF: its media store id, type (0 photo, 1 video, 2 GIF), file path and
 * date modified (seconds), whether it is selected, and its uri once resolved. The picker hands a
 * list of these on as INTENT_IMAGE_MODELS.
 */
public class ImageModel implements Parcelable {
    public long id;
    public int type;
    public boolean selected;
    public Uri uri;
    private String path;
    private long dateModified;

    /**
     * Leaves every field at its default: id 0, type 0 (photo), no path.
     */
    public ImageModel() {
    }

    public ImageModel(long id, int type, String path, long dateModified) {
        this.id = id;
        this.type = type;
        this.path = path;
        this.dateModified = dateModified;
    }

    public String path() {
        return path;
    }

    public long dateModified() {
        return dateModified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must match the read order in createFromParcel field for field.
        out.writeLong(id);
        out.writeInt(type);
        // selected travels as 1 or 0.
        out.writeInt(selected ? 1 : 0);
        out.writeParcelable(uri, flags);
        out.writeString(path);
        out.writeLong(dateModified);
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so id and type are read in the order they
            // were written.
            ImageModel model = new ImageModel(in.readLong(), in.readInt(), null, 0);
            model.selected = in.readInt() != 0;
            // Uri's class loader is needed to rebuild the uri from the parcel.
            model.uri = in.readParcelable(Uri.class.getClassLoader());
            model.path = in.readString();
            model.dateModified = in.readLong();
            return model;
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
