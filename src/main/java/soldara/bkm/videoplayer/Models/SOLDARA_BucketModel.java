package soldara.bkm.videoplayer.Models;

/**
 * One video bucket (folder): its id and name, with the path and size of the first existing video
 * met in it.
 */
public class SOLDARA_BucketModel {

    /**
     * Only id and name have getters, so path and size are read only within this package.
     */
    String id, name, path, size;

    public SOLDARA_BucketModel(String id, String name, String path, String size) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
