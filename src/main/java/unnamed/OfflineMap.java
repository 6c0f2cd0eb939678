package unnamed;

import java.io.Serializable;

/**
 * An offline map package of one city: a zip at url holding <bid>/ID_<sfno> floor files.
 * version is the server's; downloadedVersion the one unpacked on this device (-1 = none).
 */
public class OfflineMap implements Serializable {

    private String id;
    private int cityId;
    private String name;
    private String url;
    private int version;
    private long totalSize;
    private int downloadedVersion = -1;

    public void setId(String id) {
        this.id = id;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getTotalSize() {
        return totalSize;
    }

    void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    void setDownloadedVersion(int downloadedVersion) {
        this.downloadedVersion = downloadedVersion;
    }

    /**
     * True while the server offers a newer package than the one unpacked (or none is unpacked yet).
     */
    public boolean hasUpdate() {
        return version > downloadedVersion;
    }
}
