/*
 * Holds the buildings request URL; the host comes from a system property or a default.
 */
package unnamed;

/**
 * 楼宇数据Get请求
 */
class BuildsEndpoint {
    private final String url;

    public BuildsEndpoint() {
        url = System.getProperty("parking.builds.host", "http://203.0.113.10:8543") + "/gis/get/builds";
    }
}
