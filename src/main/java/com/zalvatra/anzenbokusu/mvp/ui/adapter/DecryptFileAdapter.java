package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Files of the vault. Item type 0 is a grid cell (the thumbnail alone), type 1 a list row with the
 * name and size. The container (dk) holds the thumbnail, the check mark (l1) shown for a checked
 * file in select mode, and the cover mark (gu) of the box's cover file.
 */
public class DecryptFileAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {

    private String coverFileName;
    private boolean selectMode;
    private int animationType;

    public DecryptFileAdapter() {
        super(R.layout.item_decrypt_file, null);
    }

    public void setCoverFileName(String coverFileName) {
        this.coverFileName = coverFileName;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * The positions of the checked files.
     */
    public Set<Integer> getSelectedPositions() {
        Set<Integer> positions = new HashSet<>();
        List<FileInfo> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                positions.add(i);
            }
        }
        return positions;
    }

    public void clearSelectedPositions() {
        for (FileInfo fileInfo : getData()) {
            fileInfo.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the checked look of the file in its container.
     */
    public void onBindSelected(ViewGroup container, FileInfo fileInfo) {
        ImageView checkView = container.findViewById(R.id.l1);
        checkView.setColorFilter(PreferenceUtils.getInt("accent_color", mContext.getResources().getColor(R.color.cr)));
        checkView.setVisibility(fileInfo.isChecked() ? View.VISIBLE : View.GONE);
    }

    public void onUnbindSelected(ViewGroup container) {
        container.findViewById(R.id.l1).setVisibility(View.GONE);
    }

    /**
     * Redraws the rows, so the check marks take the current accent colour.
     */
    public void refreshAccentColor() {
        notifyDataSetChanged();
    }

    @Override
    public void openLoadAnimation(int animationType) {
        this.animationType = animationType;
        super.openLoadAnimation(animationType);
    }

    public void setAnimationEnabled(boolean enabled) {
        super.openLoadAnimation(enabled ? animationType : 0);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfo item) {
        boolean isGrid = 0 == item.getItemType();
        ViewGroup container = helper.getView(R.id.dk);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = isGrid ? ViewGroup.LayoutParams.MATCH_PARENT : DbUtils.dpToPx(56);
        params.height = isGrid ? DbUtils.dpToPx(120) : DbUtils.dpToPx(56);
        container.setLayoutParams(params);
        helper.setGone(R.id.decrypt_file_info_group, isGrid);
        helper.setText(R.id.decrypt_file_name_tv, item.getOriginName());
        helper.setText(R.id.decrypt_file_size_tv, item.getSize());

        ImageView thumbView = helper.getView(R.id.decrypt_file_thumb_iv);
        if (item.getThumbnail() != null) {
            ImageLoader.with(mContext).load(item.getThumbnail()).into(thumbView);
        } else {
            thumbView.setImageResource(AppUtils.getFileIcon(item.getSuffix()));
        }
        helper.setGone(R.id.gu, coverFileName == null || !coverFileName.equals(item.getEncryptName()));
        if (selectMode) {
            onBindSelected(container, item);
        } else {
            onUnbindSelected(container);
        }
    }
}
