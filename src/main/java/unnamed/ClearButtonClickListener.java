/*
 * Asks for confirmation before wiping the stored parking record. On confirm it clears
 * ParkRepository's cache and calls notifyDataSetChanged on the home adapter, so every card, the
 * park card included, rebinds and reads the repository again.
 */
package unnamed;

import android.view.View;

class ClearButtonClickListener  implements View.OnClickListener  {
    final ParkCardViewHolder holder;
    final IndexCardAdapter adapter;

    ClearButtonClickListener(ParkCardViewHolder holder, IndexCardAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    //清除停车数据
    @Override
    public void onClick(View view) {
        //拿到自定义对话框对象。dialog
        final DialogBuilder dialog = new DialogBuilder(holder.adapter.activity);
        dialog.setCancelable(true);
        dialog.setMessage("确认清除记录?")
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ParkRepository.getInstance().clearCache();
                        holder.adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }).setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
