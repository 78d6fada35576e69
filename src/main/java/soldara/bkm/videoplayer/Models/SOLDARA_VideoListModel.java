/*
 * Holds one video's path, name, duration, size, modified time and taken value, set once by the
 * constructor; path, name, duration and size have getters, while modified and taken have none
 * here.
 */
package soldara.bkm.videoplayer.Models;

/**
 * One video of a bucket, as read from the media index.
 */
public class SOLDARA_VideoListModel {

    String path, name, duration, size, taken;
    /**
     * Modified is kept as a raw long number, while every other field is held as text.
     */
    long modified;

    public SOLDARA_VideoListModel(String path, String name, String duration, String size, long modified, String taken) {
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.size = size;
        this.modified = modified;
        this.taken = taken;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }
}
