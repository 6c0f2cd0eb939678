/*
 * Sets the park-list entry card's text once, in the constructor, with a fixed count, and makes
 * that text open the park list. IndexCardAdapter does no further binding for it.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.lorvadex.parking.R;

/**
 * 停车场数量卡片,点击进入停车场列表
 */
class ParkCountViewHolder extends RecyclerView.ViewHolder {
    final IndexCardAdapter adapter;
    TextView countText;

    public ParkCountViewHolder(IndexCardAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        countText = (TextView) itemView.findViewById(R.id.textView5);
        SpannableString spanString = new SpannableString("已支持停车场数量:19");
        //设置样式
        spanString.setSpan(new AbsoluteSizeSpan(30, true), 9, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setText(spanString);
        countText.setOnClickListener(new ParkCountClickListener(this,adapter));
    }

}
