/*
 * Drives an indoor map view: it changes layers, camera position and zoom on the InputDispatcher
 * and loads floor data through an IndoorMapProvider. openMap stores the map name, id and callback,
 * then either loads the floor file at once or starts a download. For that download, the listener
 * callbacks on this object forward progress and load the floor on completion. Floor lists and
 * spatial lookups read the provider's current map. close releases the provider and pauses all
 * downloads.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.oscim.android.model.Floor;
import org.oscim.android.model.GeoFeature;

public final class IndoorMapManager implements DownloadListener<DownloadTask> {
    private static final String TAG = IndoorMapManager.class.getName();
    private MapDownloadManager downloader;
    private IndoorMapProvider dataStore;
    private MapSettings mapSettings;
    private String mapDir;
    private String mapPath;
    private int mapId = -1;
    private TaskProgressListener listener;
    private String mapName = null;
    private static BuildsEndpoint endpoints = new BuildsEndpoint();
    private Context context;
    private FloorLoadCallback callback;
    InputDispatcher map;

    /**
     * Labels and extrusion start hidden, and the downloader's init runs again for each new
     * manager.
     */
    public IndoorMapManager(InputDispatcher mMap, Context context) {
        this.map = mMap;
        this.mapDir = null;
        this.mapSettings = mMap.getMapSettings();
        this.dataStore = new IndoorMapProvider(mMap, context);
        this.context = context;
        downloader = MapDownloadManager.getInstance();
        downloader.init(context);
        this.setLabelsVisible(false);
        this.setExtrusionVisible(false);
    }

    public void addLayer(Layer layer) {
        List<Layer> layers = this.map.getLayers();
        // Keeps the shared layer list free of duplicates, so adding the same layer twice
        // registers it once.
        if (!layers.contains(layer)) {
            layers.add(layer);
        }

    }

    public void removeLayer(Layer layer) {
        List<Layer> layers = this.map.getLayers();
        if (layers.contains(layer)) {
            layers.remove(layer);
        }

    }

    public InputDispatcher getMap() {
        return this.map;
    }

    public void setListener(TaskProgressListener progressListener) {
        this.listener = progressListener;
    }

    public void setPosition(final GeoPoint point) {
        MapAnimator mapAnimator = map.getAnimator();
        mapAnimator.setPosition(point);
    }

    public void animateTo(final GeoPoint point, final int zoom) {
        MapAnimator mapAnimator = map.getAnimator();
        // 动画事务
        mapAnimator.animate(300, point, 1 << zoom,false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 改变缩放级别生成矢量图
                map.getAnimator().animate(300, point, 1 << zoom + 5,true);
            }
        }, 400);
    }

    public void zoomIn() {
        // The current map centre, projected to screen pixels, is the pivot of the scale animation.
        ScreenPosition screenPosition = new ScreenPosition();
        map.getProjection().toScreen(map.getMapPosition().getPosition(), screenPosition);
        float zoom = map.getMapPosition().getZoom();
        // At zoom 3.4, ceil gives 4 and the exponent is 5 - 3.4 = 1.6, so the factor is about 3.03
        // and the zoom ends at 5. At exactly 3.0 the factor is 2^1 = 2.
        float changeValue =  (float) Math.pow(2f, (float) (Math.ceil(zoom) + 1f) - zoom);
        map.getAnimator().animate(300, Math.abs(changeValue), (float) screenPosition.getX(), (float) screenPosition.getY());
        map.setUpdateEnabled(false);
    }

    public void zoomOut() {
        ScreenPosition screenPosition = new ScreenPosition();
        map.getProjection().toScreen(map.getMapPosition().getPosition(), screenPosition);
        float zoom = map.getMapPosition().getZoom();
        // At zoom 3.4, floor gives 3 and the exponent is 2 - 3.4 = -1.4, so the factor is about
        // 0.38 and the zoom ends at 2. The exponent is at most -1, so the factor stays below 1 and
        // abs leaves it unchanged.
        float changeValue = (float) Math.pow(2f, (float) (Math.floor(zoom) - 1f) - zoom);
        map.getAnimator().animate(300, Math.abs(changeValue), (float) screenPosition.getX(), (float) screenPosition.getY());
        map.setUpdateEnabled(false);
    }

    public void stopAnimation() {
        map.setUpdateEnabled(false);
    }

    public void setLabelsVisible(boolean visible) {
        this.mapSettings.setLabelsVisible(visible);
    }

    public void setExtrusionVisible(boolean visible) {
        this.mapSettings.setExtrusionVisible(visible);
    }

    public void openMap(String mapName, String displayUrl, int id, FloorLoadCallback loadCallback) {
        // onCompleted reads these fields later, so a second openMap before a download finishes
        // makes that completion load the newer map.
        this.callback = loadCallback;
        this.mapId = id;
        this.mapName = mapName;
        // The directory is resolved once from the downloader and then kept for later maps. The
        // floor path is dir/mapName/ID_id, for example dir/mall/ID_7.
        mapDir = this.mapDir == null ? this.downloader.getMapPath(mapName) : this.mapDir;
        this.mapPath = this.mapDir + File.separator + mapName + File.separator + "ID_" + id;

        // 查看本地是否存在此楼层数据
        File file = new File(this.mapPath);
        if (!file.exists()) {
            int downloadState = this.downloader.startNewsDownload(mapName, displayUrl, this);// 存入downloadtask
            // State 0 reports onStart and waits for onCompleted to load the map. State 1 reports
            // onDownloadPaused and loads at once. Any other state does nothing.
            switch (downloadState) {
                case 0:
                    if (listener != null) {
                        listener.onDownloadStart();
                    }
                    break;
                case 1:
                    if (listener != null) {
                        listener.onDownloadPaused();
                    }
                    loadMap(mapName, id);
                    break;
            }
        } else {
            // 本地存在此楼层矢量图则直接加载
            loadMap(mapName, id);
        }
    }

    private void loadMap(String mapName, int id) {
        // Shows the floor at the current mapPath field rather than a path built from the
        // arguments, and hands over the stored callback.
        dataStore.show(id, mapPath, callback);
    }

    /**
     * 清理地图数据并暂停所有下载
     */
    public void close() {
        this.dataStore.release();
        MapConfig.animationDelay = 400;
        this.downloader.pauseAll();
    }

    public List<Floor> getFloors() {
        JSONArray array = this.dataStore.getFloors();
        List<Floor> floorList = new ArrayList<Floor>();
        if (array != null) {
            int length = array.length();

            for (int i = 0; i < length; i++) {
                // Each element becomes a Floor from its name, sfno and ispark keys; the opt calls
                // give an empty string, 0 and false for missing keys. A null array yields an empty
                // list.
                JSONObject jsonObject = array.optJSONObject(i);
                String name = jsonObject.optString("name");
                int sfno = jsonObject.optInt("sfno");
                boolean ispark = jsonObject.optBoolean("ispark");
                Floor floor = new Floor();
                floor.name = name;
                floor.ispark = ispark;
                floor.sfno = sfno;
                floorList.add(floor);
            }
        }
        return floorList;
    }

    @Override
    public void onAdded(DownloadTask task) {
        Log.d("", "onDownloadStart");
    }

    @Override
    public void onProgress(DownloadTask task, long fileSize, long downloadedSize) {
        if (listener != null) {
            listener.onProgress(task, fileSize, downloadedSize);
        }
    }

    @Override
    public void onPaused(DownloadTask task) {
    }

    @Override
    public void onResumed(DownloadTask task) {
    }

    @Override
    public void onCompleted(DownloadTask task) {
        Log.d("", "onDownloadSuccessed");
        if (listener != null) {
            listener.onDownloadCompleted();
        }
        loadMap(mapName, mapId);
    }

    @Override
    public void onFailed(DownloadTask task) {
    }

    @Override
    public void onCancelled(DownloadTask task) {
        if (listener != null) {
            // A cancelled download reports onComplete, and no floor is loaded.
            listener.onComplete();
        }
    }

    public GeoFeature findFeatureAt(GeoPoint point) {
        GeoFeature feature = null;
        try {
            // keeps the IOException handler valid for the compiler
            if (false) {
                throw (IOException) null;
            }
            FeatureSource fs = getFeatureSource();
            if (fs == null) return null;
            Query q=new Query();
            // CQL puts longitude first: the point (116.3, 39.9) yields CONTAINS(geometry,
            // POINT(116.3 39.9)).
            String cql = "CONTAINS(geometry, POINT(" + point.getLongitude() + " " + point.getLatitude() + "))";
            q.setCqlFilter(cql);
            FeatureQuery fq = fs.query(q);
            // Each match overwrites the result, so with overlapping features the last one returned
            // wins; no match leaves null.
            for (Feature ft : fq) {
                feature = (GeoFeature) ft.get("geof");
            }
        } catch (IOException e) {
            Log.e(TAG, "findGeoFeatureByPoint error");
        }
        return feature;
    }

    public List<GeoFeature> findFeaturesNear(double longitude, double latitude) {
        List<GeoFeature> geoFeatures = null;
        try {
            FeatureSource featureSource = getFeatureSource();
            if (featureSource != null) {
                geoFeatures = new ArrayList<>();
                Query q=new Query();
                // Matches features within the literal distance written in the filter. Only those
                // with typeid 1114 and a non-empty name are kept, then sorted with
                // GeoFeatureNameComparator.
                String cql = "DWITHIN(geometry, POINT(" + longitude + " " + latitude + "), 0.00007, meters)";
                q.setCqlFilter(cql);
                FeatureQuery fq = featureSource.query(q);
                for (Feature ft : fq) {
                    GeoFeature geoFeature = (GeoFeature) ft.get("geof");
                    String name = geoFeature.name;
                    if (geoFeature.typeid == 1114 && !TextUtils.isEmpty(name)) {
                        geoFeatures.add(geoFeature);
                    }
                }
                Collections.sort(geoFeatures, new GeoFeatureNameComparator());
            }
        } catch (Exception e) {
            Log.e(TAG, "findInfoByNear error");
        }
        return geoFeatures;
    }

    public FeatureSource getFeatureSource() {
        // Null until a floor is loaded; both finders then return null.
        return dataStore.getCurrentMap();
    }
}
