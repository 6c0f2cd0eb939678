/*
 * Shows the search history as a list of tappable keywords. The constructor copies SearchHistory's
 * entries into historyItems once. clearSearchHistory empties both, while addSearchHistory records
 * the keyword in SearchHistory and redraws the rows from historyItems. Row taps reach
 * searchListener through SearchItemViewHolder.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvadex.parking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史adapter
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private List<String> historyItems;
    /**
     * Set through setOnItemSelectedListener. It must be set before any row is tapped, because the
     * row click calls it directly.
     */
    KeywordListener searchListener;
    private  Drawable searchIcon;//图片(搜索)
    private  Drawable forwardIcon;//图片(前进)
    private Activity activity;
    private SearchHistory searchHistory;

    public SearchAdapter(Activity activity, SearchHistory searchHistory){
        //初始化
        this.activity=activity;
        this.searchHistory=searchHistory;
        historyItems=new ArrayList<>();
        historyItems.addAll(searchHistory.getHistory());
        //初始化图片
        searchIcon=activity.getResources().getDrawable(R.mipmap.ico_search);
        // Both icons are loaded once and shared by every row.
        forwardIcon=activity.getResources().getDrawable(R.mipmap.ico_forward);
    }

    public void clearSearchHistory(){
       searchHistory.clearHistory();
        historyItems.clear();
        notifyDataSetChanged();
    }

    public void addSearchHistory(String keyword){
        searchHistory.addHistory(keyword);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //View
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new SearchItemViewHolder(this,convertView);//创建viewholder
    }

    /**
     * 绑定搜索历史数据，
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String keyword=historyItems.get(position);
        //设置左右图标
        ((SearchItemViewHolder)holder).itemText.setCompoundDrawablesWithIntrinsicBounds(searchIcon,null,forwardIcon,null);
        //设置关键字
        if(keyword!=null){
            ((SearchItemViewHolder)holder).itemText.setText(keyword);
            ((SearchItemViewHolder)holder).bindClickListener(keyword);
        }
    }

    @Override
    public int getItemCount() {
        return historyItems.size();
    }

    public void setOnItemSelectedListener(KeywordListener searchListener){
        this.searchListener=searchListener;
    }



}
