/*
 * Shows the stored parking record on the home park card, or a tip with the current location when
 * there is none. The constructor finds the views and attaches the QR scan, map and clear listeners
 * once. IndexCardAdapter calls bindParkInfo on every bind, including those triggered by
 * refreshParkCard, and each call reads ParkRepository afresh. infoBuilder is reused across binds
 * and emptied at the start of each one.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvadex.parking.R;
import com.lorvadex.parking.model.ParkInfo;

/**
 * 获取停车信息，并绑定界面主页（最近停车地点-以及最近停车信息）
 */
class ParkCardViewHolder extends RecyclerView.ViewHolder  {
    /**
     * 创建父级类的引用;
     */
    final IndexCardAdapter adapter;
    /**
     * Shared by parkContent and openMapButton, so both open the map.
     */
    View.OnClickListener mapClickListener;
    /**
     * 停车信息显示控件;
     */
    TextView nameText;
    TextView carPosText;
    TextView timeText;
    TextView addressText;
    /**
     * Reused buffer for the floor, zone and slot line; bindParkInfo resets its length before
     * writing.
     */
    StringBuilder infoBuilder;
    /**
     * 设置两个停车样式的布局(没停车的停车提示，停车信息)
     */
    View parkContent;
    RelativeLayout tipsLayout;
    Button qrcodeButton;
    TextView openMapButton;
    ImageButton clearButton;

    public ParkCardViewHolder(IndexCardAdapter adapter, View itemView) {
        super(itemView);
        mapClickListener = new MapClickListener(this);
        infoBuilder = new StringBuilder();
        tipsLayout = (RelativeLayout) itemView.findViewById(R.id.id_tips_park);
        clearButton = (ImageButton) itemView.findViewById(R.id.id_clear_btn);
        this.adapter = adapter;
        //扫描二维码，打开地图，内容布局，地点，车辆位置，时间，地址文本
        qrcodeButton = (Button) itemView.findViewById(R.id.id_parking_qrcode_btn);
        openMapButton = (TextView) itemView.findViewById(R.id.id_openmap_btn);
        parkContent = itemView.findViewById(R.id.id_park_content);
        nameText = (TextView) itemView.findViewById(R.id.id_text);
        carPosText = (TextView) itemView.findViewById(R.id.id_text2);
        timeText = (TextView) itemView.findViewById(R.id.id_text3);
        addressText = (TextView) itemView.findViewById(R.id.id_address_textview);
        //绑定二维码扫描
        LoginFormUtils.bindClick(adapter.activity, qrcodeButton, new QrcodeClickListener(this,adapter));
        //界面车位信息地图点击事件
        parkContent.setOnClickListener(mapClickListener);
        openMapButton.setOnClickListener(mapClickListener);
        //清除停车数据
        clearButton.setOnClickListener(new ClearButtonClickListener(this,adapter));
    }



    /**
     * 1.获取首页停车信息;
     * 2.绑定停车信息;
     * 3.停车位置拼接显示;
     */
    public void bindParkInfo() {
        ParkInfo parkInfo = ParkRepository.getInstance().getParkingInfo();
        //清空内容
        infoBuilder.setLength(0);
        //没停过
        if (parkInfo == null) {
            ViewUtils.hide(parkContent);
            ViewUtils.show(tipsLayout);
            // infoBuilder was just emptied, so the name text is set to an empty string.
            nameText.setText(infoBuilder.toString());
            addressText.setText(adapter.currentLocation);
            return;
        }
        //车位号首字符为字母时显示区号
        if (parkInfo.carPosNum != null) {
            ViewUtils.hide(tipsLayout);
            ViewUtils.show(parkContent);
            // Precondition: carPosNum is non-empty, because charAt(0) reads its first character.
            char carPos = parkInfo.carPosNum.charAt(0);
            // Only ASCII letters count. Example: floor B1 with slot A12 gives B1层/A区/A12号, while
            // slot 112 gives B1层/112号.
            if ((carPos <= 'Z' && carPos >= 'A') || (carPos <= 'z' && carPos >= 'a')) {
                infoBuilder.append(parkInfo.floorName)
                        .append("层")
                        .append("/")
                        .append(carPos)
                        .append("区")
                        .append("/")
                        .append(parkInfo.carPosNum)
                        .append("号");
            } else {
                infoBuilder.append(parkInfo.floorName)
                        .append("层")
                        .append("/")
                        .append(parkInfo.carPosNum)
                        .append("号");
            }
            nameText.setText(parkInfo.bname);
            carPosText.setText(infoBuilder.toString());
            // Two lines: entry time, then parked duration, both as stored on parkInfo.
            StringBuilder sb = new StringBuilder();
            sb.append("入场时间:").append(parkInfo.startDate).append("   \n")
                    .append("已停：").append(parkInfo.time);
            timeText.setText(sb.toString());
        }
    }
}
