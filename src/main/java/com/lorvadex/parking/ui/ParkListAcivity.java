/*
 * Shows a paged list of parking lots that can be narrowed by city, zone or lot type, or by a
 * keyword returned from the search screen. Three drop-down popups share one dimmed background.
 * Each choice calls one of parkAdapter's load methods and writes the choice onto the button that
 * opened the popup. Cities arrive through the CityListener callbacks after onCreate registers this
 * activity with ParkRepository and the city popup setup starts the load, and the first city
 * becomes the default. Search results come back through the SearchListener callback, and scrolling
 * to the end asks the adapter for the next page.
 */
package com.lorvadex.parking.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorvadex.apisdk.model.City;
import com.lorvadex.apisdk.model.Park;
import com.lorvadex.apisdk.model.Zones;
import com.lorvadex.parking.R;
import com.lorvadex.parking.base.BaseActivity;
import com.lorvadex.parking.widget.DividerItemDecoration;
import com.lorvadex.parking.widget.TagView;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.CityAdapter;
import unnamed.CityListener;
import unnamed.NameCount;
import unnamed.ParkListAdapter;
import unnamed.ParkRepository;
import unnamed.PopupWindowFactory;
import unnamed.SearchHistory;
import unnamed.SearchListener;
import unnamed.TagClickListener;
import unnamed.TagItem;

public class ParkListAcivity extends BaseActivity implements CityListener, SearchListener {
    
    private SearchHistory presenter;
    View cityButton;
    View zoneButton;
    View typeButton;
    
    CityAdapter cityAdapter;
    ParkListAdapter parkAdapter;
    /**
     * City whose zones the zone popup offers. It stays null until onCitiesLoaded gets a non-empty
     * list or the user picks a city, and each later load or pick replaces it.
     */
    City selectedCity;
    
    /**
     * ARGB black with alpha 0xb0 (176 of 255, about 69% opaque), used as the backdrop of all three
     * popups.
     */
    private ColorDrawable shadowBackground = new ColorDrawable(0xb0000000);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_list_acivity);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(this, R.style.toolbar_textStyle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        
        
        // Registered before initCityPopup calls loadCities, so the city callbacks have this
        // activity to reach.
        ParkRepository.getInstance().setCityView(this);
        
        presenter = SearchHistory.getInstance();
        presenter.setListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.id_listview);
        
        // Created before the popups are built because onCitiesLoaded loads parks through this
        // adapter, and the city load is started from initCityPopup.
        parkAdapter = new ParkListAdapter(this, presenter);
        
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
        
        recyclerView.setAdapter(parkAdapter);
    
        // Looked up before the init methods because each one attaches a click listener to one of
        // these buttons. initZonePopup runs from inside initCityPopup and also relies on
        // zoneButton being set here.
        cityButton = findViewById(R.id.id_selectcity_btn);
        zoneButton = findViewById(R.id.id_selectzone_btn);
        typeButton = findViewById(R.id.id_selecttype_btn);
        initCityPopup();
        initTypePopup();
        
        findViewById(R.id.editText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openSearch(ParkListAcivity.this);
            }
        });
    
        // OnRcvScrollListener calls onLoadMore when the list nears its end. The override keeps the
        // base behaviour and then fetches the next page.
        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                parkAdapter.loadNextPage();
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Result 1001 for request 1000 is passed on to this activity's own caller, and this screen
        // closes with it.
        if (resultCode == 1001 && requestCode == 1000) {
            setResult(1001);
            finish();
        }
        
        // Result 2001 is what SearchActivity.returnKeyword sets, with the keyword in the "key"
        // extra.
        if (resultCode == 2001 && requestCode == 2000) {
            //从搜索选择的结果
            String keyword = data.getStringExtra("key");
            parkAdapter.loadParkListByKeyword(keyword);
            
        }
        
    }
    
    /**
     * Builds the city popup around a ListView whose cityAdapter starts empty and is filled by
     * onCitiesLoaded. It builds the zone popup too, and only then starts the city load, so
     * cityAdapter, cityButton and parkAdapter all exist when the callback uses them.
     */
    private void initCityPopup() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.city_listview, null, false);
        ListView listView = (ListView) view.findViewById(R.id.list_id);
        
        cityAdapter = new CityAdapter(this);
        listView.setAdapter(cityAdapter);
        
        final PopupWindow window = PopupWindowFactory.createPopup(this);
        window.setContentView(view);
        window.setAnimationStyle(R.style.popwin_anim_style);
        window.setBackgroundDrawable(shadowBackground);
        cityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops below the tapped button, shifted 30 pixels left of its left edge with no
                // vertical offset. The other two popups use the same offset.
                window.showAsDropDown(v, -30, 0);
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedCity is also set by onCitiesLoaded. The zone popup builds its tags from
                // whichever value was set last. Another city drops the zone, so its button shows
                // its own label again.
                if (selectedCity.getId() != cityAdapter.getCity(position).getId()) {
                    ((Button) zoneButton).setText("区域");
                }
                selectedCity = cityAdapter.getCity(position);
                
                // The list is reloaded even when the same city is picked again.
                parkAdapter.loadParkListByCity(selectedCity.getId());
                ((Button) cityButton).setText(selectedCity.getName());
                window.dismiss();
            }
        });
        
        // Taps that reach the popup's root view rather than the list close it without changing the
        // city.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        
        initZonePopup();
        
        ParkRepository.getInstance().loadCities();
    }
    
    /**
     * Zone tags are not built here but rebuilt on each opening, because they depend on whichever
     * city selectedCity holds at that moment.
     */
    private void initZonePopup() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.zone_listview, null, false);
        final TagView tagView = (TagView) view.findViewById(R.id.list_id);
        final PopupWindow window = PopupWindowFactory.createPopup(this);
        
        window.setContentView(view);
        window.setAnimationStyle(R.style.popwin_anim_style);
        window.setBackgroundDrawable(shadowBackground);
        
        zoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No city yet (not loaded, or the load failed): no zones to offer.
                if (selectedCity == null) {
                    return;
                }
                window.showAsDropDown(v, -30, 0);
                
                // The tag list is emptied before adding the current city's zones. A city with 3
                // zones therefore shows 3 tags on every opening instead of gaining 3 more each
                // time.
                tagView.getTags().clear();
                List<Zones> zones = selectedCity.getZones();
                TagItem tag;
                for (int i = 0; i < zones.size(); i++) {
                    Zones zone = zones.get(i);
                    // Each tag carries its Zones object as data, so the click handler can pass the
                    // whole zone to the adapter.
                    tag = new TagItem(zone.getName(), zone);
                    tag.backgroundColor = getResources().getColor(R.color.md_grey_200);
                    tag.deletable = false;
                    tag.textColor = getResources().getColor(R.color.md_black);
                    tag.pressedColor = getResources().getColor(R.color.md_grey_100);
                    tag.radius = 10f;
                    
                    tagView.addTag(tag);
                }
            }
        });
        
        tagView.setOnTagClickListener(new TagClickListener<Zones>() {
            @Override
            public void onTagClick(TagItem<Zones> tag, int position) {
                // The zone button keeps this zone's name until a different city is picked.
                Zones zone = tag.data;
                
                parkAdapter.loadParkListByZone(zone);
                ((Button) zoneButton).setText(zone.getName());
                window.dismiss();
            }
        });
        
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }
    
    /**
     * Builds the type popup once, with two fixed tags whose NameCount values 0 and 1 are what
     * loadParkListByType receives.
     */
    private void initTypePopup() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.zone_listview, null, false);
        TagView tagView = (TagView) view.findViewById(R.id.list_id);
        final PopupWindow window = PopupWindowFactory.createPopup(this);
        
        window.setContentView(view);
        window.setAnimationStyle(R.style.popwin_anim_style);
        window.setBackgroundDrawable(shadowBackground);
        
        TagItem typeTag;
        NameCount parkType = new NameCount();
        parkType.name = "商场";
        parkType.value = 0;
        typeTag = new TagItem<>(parkType.name, parkType);
        typeTag.backgroundColor = getResources().getColor(R.color.md_grey_200);
        typeTag.deletable = false;
        typeTag.textColor = getResources().getColor(R.color.md_black);
        typeTag.pressedColor = getResources().getColor(R.color.md_grey_100);
        typeTag.radius = 10f;
        tagView.addTag(typeTag);
        
        // A new NameCount is needed because the first TagItem keeps a reference to the first
        // object as its data.
        parkType = new NameCount();
        parkType.name = "写字楼";
        parkType.value = 1;
        typeTag = new TagItem<>(parkType.name, parkType);
        typeTag.backgroundColor = getResources().getColor(R.color.md_grey_200);
        typeTag.deletable = false;
        typeTag.textColor = getResources().getColor(R.color.md_black);
        typeTag.pressedColor = getResources().getColor(R.color.md_grey_100);
        typeTag.radius = 10f;
        tagView.addTag(typeTag);
        
        typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.showAsDropDown(v, -30, 0);
            }
        });
        
        tagView.setOnTagClickListener(new TagClickListener<NameCount>() {
            @Override
            public void onTagClick(TagItem<NameCount> tag, int position) {
                NameCount parkType = tag.data;
                ((Button)  typeButton).setText(parkType.name);
                parkAdapter.loadParkListByType(parkType.value);
                window.dismiss();
            }
        });
        
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }
    
    @Override
    public void onCitiesLoaded(List<City> list) {
        cityAdapter.setCities(list);
        if (list != null && list.size() > 0) {
            selectedCity = list.get(0);
            ((Button)  cityButton).setText(selectedCity.getName());
            parkAdapter.loadParkListByCity(selectedCity.getId());
        }
    }
    
    @Override
    public void onCitiesFailed() {
    
    }
    
    //搜索结果回调
    @Override
    public void onSearchResult(List<Park> list) {
        if (list.size() > 0) {
            parkAdapter.appendParks(list);
        }
    }
    
    @Override
    public void onSearchFailed() {
    
    }
}
