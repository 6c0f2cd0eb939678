/*
 * Maps taps on the profile card's feature grid to screens by grid position; positions outside 0 to
 * 2 do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvadex.parking.ui.MapManagerActivity;
import com.lorvadex.parking.ui.PushMsgActivity;
import com.lorvadex.parking.ui.ShareContentActivity;

/**
 * 个人卡片功能入口点击事件;
 */
class ProfileItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileCardViewHolder holder;
    final IndexCardAdapter adapter;

    ProfileItemClickListener(ProfileCardViewHolder holder, IndexCardAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    //0:分享内容 1:推送消息 2:地图管理
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cases must stay in the grid's item order. Only the share screen is started for a
        // result, with request code 1, which returns to the home activity.
        switch (position){
            case 0:{
                Intent intent=new Intent(holder.adapter.activity, ShareContentActivity.class);
                holder.adapter.activity.startActivityForResult(intent,1);
            }
            break;
            case 1:{
                holder.adapter.activity.startActivity(new Intent(holder.adapter.activity, PushMsgActivity.class));
            }
            break;
            case 2:holder.adapter.activity.startActivity(new Intent(holder.adapter.activity, MapManagerActivity.class));
                break;
            default:break;
        }
    }

}
