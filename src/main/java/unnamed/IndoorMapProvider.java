/*
 * Loads an indoor floor plan from a local file, turns each feature line into a styled polygon, and
 * draws the polygons and their icons on the map through a stack of vector, geometry and marker
 * layers. show() calls loadFloor(), which posts the work through map.post(). That work clears the
 * layers, takes the floor's FeatureSource from mapCache or builds one with loadMap(), and then
 * addFeatures() spreads the features across the layers. Parsing runs on a fixed thread pool of
 * FeatureParseTask workers, which call back into parseFeature() and all write into the shared
 * featureLayer and featureSchema. refreshTask later animates the view to the bounds read from the
 * file's first line.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.oscim.android.model.GeoFeature;
import org.oscim.layers.marker.MarkerItem;

final class IndoorMapProvider {

    /**
     * Floor whose features are on the layers. It starts at -1 so the first show() always loads,
     * and it is set only after addFeatures() has finished.
     */
    int currentFloor;
    InputDispatcher map;
    JSONArray floors;
    BoundingBox bounds;
    FeatureSource currentMap;
    FeatureStore mapCache;
    /**
     * True while a posted load is running. loadFloor() posts nothing while it is set, and both the
     * success path and the exception path clear it.
     */
    boolean loading;
    Runnable refreshTask;
    FloorLoadCallback listener;
    private final String tag = "MapProvider";
    private Context context;
    private VectorLayer waterLayer = null;
    private VectorLayer parkLayer = null;
    private VectorLayer otherLayer = null;
    private VectorLayer facilityLayer = null;
    private GeometryLayer polygonLayer = null;
    private MarkerLayer<MarkerItem> markerLayer = null;
    private CanvasBitmap escalatorDownIcon = null;
    private CanvasBitmap elevatorUpIcon = null;
    private CanvasBitmap facilityIcon = null;
    private CanvasBitmap secondFacilityIcon = null;
    private CanvasBitmap stairsIcon = null;
    private CanvasBitmap tiltBubbleIcon = null;
    private CanvasBitmap defaultIcon = null;
    private FeatureType featureSchema;
    private MemoryFeatureSource featureLayer;
    /**
     * Number of parse workers. It is raised to 5 for files with more than 2000 lines and is never
     * lowered, so later loads on this instance also use 5.
     */
    private int threadCount = 2;
    /**
     * Zoom drawn for the previous non-park feature. parseFeature() reads it to draw again once
     * when the new value repeats it; every worker thread shares it.
     */
    private long lastZoom = 16;

    public IndoorMapProvider(final InputDispatcher map, Context context) {
        currentFloor = -1;
        loading = false;
        // Posted one second after a load completes. It does nothing until parseBounds() has set
        // bounds, nor once release() has dropped the map; else it animates the viewport to the
        // floor's box and passes the box center to the listener stored by show().
        refreshTask = new Runnable() {
            @Override
            public void run() {
                if (bounds != null && map != null) {
                    GeoPoint p = bounds.getCenterPoint();
                    IndoorMapProvider.this.map.animator().animateTo(bounds);
                    listener.onTaskStart(p);
                }
            }
        };

        this.context = context;
        this.map = map;
        // map must be assigned before initLayers(), because every layer is built against it.
        this.mapCache = new FeatureStore();
        initLayers();
        // Each icon is decoded from assets into an RGB_565 bitmap, except the tilt bubble, which
        // uses DrawableUtils' default config. An IOException stops the sequence at the failing
        // asset, so that icon and every later one stay null.
        try {
            Resources resources = context.getResources();
            InputStream input;
            input = resources.getAssets().open("icon/indoormap_route_icon_circle_escalator_down.png");
            escalatorDownIcon = DrawableUtils.toBitmap(Drawable.createFromStream(input, null), Bitmap.Config.RGB_565);
            input.close();
            input = resources.getAssets().open("icon/indoormap_route_icon_circle_elevator_up.png");
            elevatorUpIcon = DrawableUtils.toBitmap(Drawable.createFromStream(input, null), Bitmap.Config.RGB_565);
            input.close();
            input = resources.getAssets().open("icon/indoormap_facility_icon_09040100.png");
            facilityIcon = DrawableUtils.toBitmap(Drawable.createFromStream(input, null), Bitmap.Config.RGB_565);
            input.close();
            input = resources.getAssets().open("icon/indoormap_facility_icon_09100000.png");
            secondFacilityIcon = DrawableUtils.toBitmap(Drawable.createFromStream(input, null), Bitmap.Config.RGB_565);
            input.close();
            input = resources.getAssets().open("icon/indoormap_route_icon_circle_stairs.png");
            stairsIcon = DrawableUtils.toBitmap(Drawable.createFromStream(input, null), Bitmap.Config.RGB_565);
            input.close();
            input = resources.getAssets().open("icon/indoormap_route_btn_tilt_bubble.png");
            tiltBubbleIcon = DrawableUtils.toBitmap(Drawable.createFromStream(input, null));
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one layer per feature group and adds them to the map in this order: water, park,
     * facility, other, polygon outlines, markers.
     */
    private void initLayers() {
        markerLayer = new MarkerLayer<MarkerItem>(map, new ArrayList<MarkerItem>(), null, null);
        waterLayer = new VectorLayer(map);
        parkLayer = new VectorLayer(map);
        otherLayer = new VectorLayer(map);
        facilityLayer = new VectorLayer(map);
        polygonLayer = new GeometryLayer(map);
        map.layers().add(waterLayer);
        map.layers().add(parkLayer);
        map.layers().add(facilityLayer);
        map.layers().add(otherLayer);
        map.layers().add(polygonLayer);
        map.layers().add(markerLayer);
    }

    /**
     * Maps a feature's typeid to the icon drawn at its centroid, with the hotspot at the icon's
     * center. For example, 1010 gives stairsIcon. Any typeid not listed returns null, and
     * addFeatures() then adds no marker.
     */
    private MarkerSymbol markerForType(int typeId) {
        MarkerSymbol markerItem = null;
        switch (typeId) {
            // 上下电梯
            case 1003:
                markerItem = new MarkerSymbol(elevatorUpIcon, MarkerItem.HotspotPlace.CENTER);
                break;
            case 1004:
                markerItem = new MarkerSymbol(facilityIcon, MarkerItem.HotspotPlace.CENTER);
                break;
            // 上下扶梯
            case 1008:
                markerItem = new MarkerSymbol(escalatorDownIcon, MarkerItem.HotspotPlace.CENTER);
                break;
            case 1009:
                markerItem = new MarkerSymbol(secondFacilityIcon, MarkerItem.HotspotPlace.CENTER);
                break;
            // 上下楼梯
            case 1010:
                markerItem = new MarkerSymbol(stairsIcon, MarkerItem.HotspotPlace.CENTER);
                break;
            // 转向泡泡
            case 1111:
                markerItem = new MarkerSymbol(tiltBubbleIcon, MarkerItem.HotspotPlace.CENTER);
                break;
            default:
                markerItem = null;
                break;
        }
        return markerItem;
    }

    /**
     * Every feature goes into polygonLayer and into exactly one vector layer chosen by typeid:
     * 1114 goes to water, 1113 to park, 1003/1010/1008 to facility, and everything else to other.
     * Example: a typeid 1008 feature lands in facilityLayer and also gets an escalatorDownIcon
     * marker at its centroid.
     */
    void addFeatures(FeatureSource featureSource) {
        PolygonDrawable styledPolygon = null;
        int typeId;
        GeoPoint cp = null;
        GeoFeature geoFeature;
        MarkerItem marker = null;
        MarkerSymbol markerDrawable = null;
        for (Feature feature : featureSource.query(new Query())) {
            // The "geof" attribute holds the GeoFeature that parseFeature() stored, so the cast
            // relies on the source having been built with loadMap()'s schema.
            geoFeature = (GeoFeature) feature.getAttribute("geof");
            styledPolygon = geoFeature.polygonDrawable;
            typeId = geoFeature.typeid;
            Geometry geometry = feature.getGeometry();
            // GeoPoint takes latitude first, so the centroid's Y comes before its X.
            cp = new GeoPoint(geometry.getCentroid().getY(), geometry.getCentroid().getX());
            polygonLayer.add(geometry, styledPolygon.getStyle());
            if (typeId == 1114) {
                waterLayer.add(styledPolygon);
            } else if (typeId == 1113) {
                parkLayer.add(styledPolygon);
            } else if (typeId == 1003 || typeId == 1010 || typeId == 1008) {
                facilityLayer.add(styledPolygon);
            } else {
                otherLayer.add(styledPolygon);
            }
            markerDrawable = markerForType(typeId);
            if (markerDrawable != null) {
                marker = new MarkerItem("", "", cp);
                marker.setMarker(markerDrawable);
                markerLayer.addItem(marker);
            }

        }
        updateLayers();
        // Layer contents have just been updated; this call asks the map to schedule a redraw.
        map.updateMap(true);
    }

    private void updateLayers() {
        polygonLayer.update();
        waterLayer.update();
        parkLayer.update();
        facilityLayer.update();
        otherLayer.update();
    }

    /**
     * Empties every layer and the map. loadFloor() calls it before adding a new floor, so features
     * from two floors are never shown together.
     */
    void refresh() {
        FeatureSource featureSource = (FeatureSource) mapCache.get(String.valueOf(currentFloor));
        if (featureSource != null) {
        }
        markerLayer.removeAllItems();
        polygonLayer.clear();
        waterLayer.clear();
        parkLayer.clear();
        facilityLayer.clear();
        otherLayer.clear();
        map.clearMap();
    }

    /**
     * Drops cached floors, removes all layers from the map and releases the references. Because
     * map becomes null, any later loadFloor() call posts nothing.
     */
    void release() {
        mapCache.clear();
        map.layers().clear();
        polygonLayer = null;
        waterLayer = null;
        parkLayer = null;
        otherLayer = null;
        facilityLayer = null;
        map = null;
    }

    /**
     * Stores the listener used by refreshTask and by the error path. A load starts only when
     * floorno differs from currentFloor; for example, once floor 2 is loaded, show(2, …) does
     * nothing.
     */
    void show(int floorno, String url, FloorLoadCallback listener) {
        this.listener = listener;
        Log.i("MapProvider", currentFloor + "============" + floorno);
        if (currentFloor != floorno) {
            loadFloor(floorno, url);
        }
    }

    public FeatureSource getCurrentMap() {
        return currentMap;
    }

    /**
     * The cached source for floorno is used when present; otherwise the file at url is parsed.
     * currentFloor changes only after addFeatures() completes. On an exception it keeps its old
     * value, so a later show() for the same floor tries again, and the listener's onFinish() is
     * called.
     */
    private void loadFloor(final int floorno, final String url) {
        if (!loading && map != null) {
            map.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        loading = true;
                        FeatureSource featureSource = (FeatureSource) mapCache.get(String.valueOf(floorno));
                        refresh();
                        if (featureSource == null) {
                            featureSource = loadMap(url);
                        }

                        currentMap = featureSource;
                        addFeatures(featureSource);
                        currentFloor = floorno;
                        map.postDelayed(refreshTask, 1000);
                        loading = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFinish();
                        loading = false;
                    }
                }
            });
        }
    }

    public JSONArray getFloors() {
        return floors;
    }

    /**
     * The file's first line is a JSON object holding the box corners and a "floors" array.
     * optDouble yields NaN for a missing key. Malformed JSON is logged and leaves bounds and
     * floors at their previous values.
     */
    private void parseBounds(String metadata) {
        try {
            JSONObject object = new JSONObject(metadata);
            final double minLat = object.optDouble("minLat");
            final double minLong = object.optDouble("minLong");
            final double maxLat = object.optDouble("maxLat");
            final double maxLong = object.optDouble("maxLong");
            // 设置边界
            bounds = new BoundingBox(minLat, minLong, maxLat, maxLong);
            floors = object.optJSONArray("floors");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a schema with geometry, geof and name attributes and replaces the shared
     * featureSchema and featureLayer that parseFeature() writes into. loadFeatures() fills
     * featureLayer before it is returned, so loads must not overlap.
     */
    final FeatureSource loadMap(String url) throws IOException, InterruptedException {
        featureSchema = new FeatureTypeBuilder("bid")
                .addAttribute("geometry", Geometry.class)
                .addAttribute("geof", GeoFeature.class)
                .addAttribute("name", String.class)
                .build();

        featureLayer = mapCache.createFeatureSource(featureSchema);
        loadFeatures(url);
        return featureLayer;
    }

    private void loadFeatures(String url) throws IOException, InterruptedException {
        File file = new File(url);
        byte[] bytes = ByteDecoder.decode(FileIoUtils.readBytes(file));
        String response = new String(bytes);
        String[] feature_array = response.split("\n");
        int featureCount = feature_array.length;
        parseBounds(feature_array[0]);
        if (featureCount > 2000) {
            threadCount = 5;
        }
        ExecutorService fixedThreadPool = Executors.newFixedThreadPool(threadCount);
        if (feature_array.length > 500) {
            for (int i = 0; i < threadCount; i++) {
                int startIndex = featureCount / threadCount * i + 1;
                if (i != 0) {
                    startIndex = featureCount / threadCount * i;
                }
                int endIndex = featureCount / threadCount * (i + 1);
                // the last chunk also takes the lines left over by the division
                if (i == threadCount - 1) {
                    endIndex = featureCount;
                }
                FeatureParseTask task = new FeatureParseTask(this, startIndex, endIndex, feature_array);
                fixedThreadPool.submit(task);
            }
        } else {
            FeatureParseTask task = new FeatureParseTask(this, 1, feature_array.length, feature_array);
            fixedThreadPool.submit(task);
        }
        // shutdown() lets the submitted tasks finish. The wait is capped at one minute before
        // control returns to loadMap().
        fixedThreadPool.shutdown();
        fixedThreadPool.awaitTermination(1, TimeUnit.MINUTES);
    }

    /**
     * Each line holds semicolon-separated fields: bid, sfno as an integer, name, roomno,
     * description, an ispark flag ("1" means true, ignoring case), typeid, and WKT geometry. Runs
     * on worker threads and adds one feature to featureLayer.
     */
    void parseFeature(String line, WktParser wktReader) throws ParseException {
        String[] fields = StringUtils.split(line, ";");
        GeoFeature entity = new GeoFeature();
        final String bid = fields[0];
        final String name = fields[2];
        final String roomno = fields[3];
        final String description = fields[4];
        final boolean ispark = fields[5].equalsIgnoreCase("1");
        final int typeid = Integer.parseInt(fields[6]);
        final Geometry polygon = wktReader.read(fields[7]);
        // Rounding random*10+15 gives a zoom from 15 to 25; for example, 0.37 gives 18.7, which
        // rounds to 19. Typeids 1116, 1117 and 1112 are fixed at 15. Non-park features draw again,
        // then once more if the draw equals lastZoom, which can still repeat. Park features keep
        // the first draw and leave lastZoom alone.
        long zoom = Math.round(Math.random() * 10 + 15);
        if (typeid == 1116 || typeid == 1117 || typeid == 1112) {
            zoom = 15;
        } else if (!ispark) {
            zoom = Math.round(Math.random() * 10 + 15);
            if (lastZoom == zoom) {
                zoom = Math.round(Math.random() * 10 + 15);
            }
            lastZoom = zoom;
        }

        // The default style is a half-transparent fill with a 1.2 stroke. Typeids 1113 and 1114
        // get their own fills, and 1003, 1008 and 1010 share one fill. Every style comes from this
        // feature's own styleBuilder, since the parse workers run at once.
        StyleBuilder styleBuilder = Style.builder();
        Style polygonStyle = styleBuilder
                .alpha(0.5)
                .fillColor(Colors.parseColor("#d7d7d7"))
                .strokeWidth(1.2f)
                .build();
        if (typeid == 1113) {
            polygonStyle = styleBuilder
                    .fillColor(Colors.parseColor("#f1f4c7"))
                    .strokeWidth(1.2f)
                    .build();
        } else if (typeid == 1114) {
            polygonStyle = styleBuilder
                    .fillColor(Colors.parseColor("#74d6ee"))
                    .strokeWidth(1.2f)
                    .build();
        } else if (typeid == 1003) {
            polygonStyle = styleBuilder
                    .fillColor(Colors.parseColor("#90a4ae"))
                    .strokeWidth(1.2f)
                    .build();
        } else if (typeid == 1008) {
            polygonStyle = styleBuilder
                    .fillColor(Colors.parseColor("#90a4ae"))
                    .strokeWidth(1.2f)
                    .build();
        } else if (typeid == 1010) {
            polygonStyle = styleBuilder
                    .fillColor(Colors.parseColor("#90a4ae"))
                    .strokeWidth(1.2f)
                    .build();
        }

        final PolygonDrawable polygonDrawable = new PolygonDrawable(polygon, polygonStyle);
        entity.bid = bid;
        entity.zoom = zoom;
        entity.sfno = Integer.valueOf(fields[1]);
        entity.name = name;
        entity.ispark = ispark;
        entity.roomno = roomno;
        entity.description = description;
        entity.typeid = typeid;
        entity.polygonDrawable = polygonDrawable;
        // The stored point is the polygon centroid with latitude first, matching addFeatures().
        entity.geoPoint = new GeoPoint(polygon.getCentroid().getY(), polygon.getCentroid().getX());
        // Only these typeids carry the GeoFeature as the geometry's user data. All features carry
        // it through the "geof" attribute.
        if (typeid == 1111 || typeid == 1113 || typeid == 1114 || typeid == 1112 || typeid == 1116 || typeid == 1117) {
            polygon.setUserData(entity);
        }
        featureLayer.addFeature(FeatureFactory.create(null, featureSchema, polygon, entity, name));
    }
}
