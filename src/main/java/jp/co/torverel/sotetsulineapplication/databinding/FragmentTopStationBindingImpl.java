/*
 * Builds the station top screen's binding by mapping 33 views at once: slot 0 is the root
 * RelativeLayout and slots 1 to 32 come from the id table in the static block. The private
 * constructor casts each slot to its declared type and passes them to the parent in parameter
 * order, which is alphabetical by name rather than by slot. No variables are bound, so
 * executeBindings only clears the dirty flag that invalidateAll sets.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;

public class FragmentTopStationBindingImpl extends FragmentTopStationBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots follow the order in which ids are listed here, not the parent's parameter order.
        // For example, the fourth toward row takes slots 14 to 16 and the third takes 17 to 19.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_kanban, 1);
        sViewsWithIds.put(R.id.layout_kanban, 2);
        sViewsWithIds.put(R.id.layout_station_kanban, 3);
        sViewsWithIds.put(R.id.image_station_mark, 4);
        sViewsWithIds.put(R.id.text_station_name_1, 5);
        sViewsWithIds.put(R.id.text_station_name_2, 6);
        sViewsWithIds.put(R.id.layout_toward, 7);
        sViewsWithIds.put(R.id.layout_toward_1, 8);
        sViewsWithIds.put(R.id.image_toward_1_arrow, 9);
        sViewsWithIds.put(R.id.text_toward_1, 10);
        sViewsWithIds.put(R.id.layout_toward_2, 11);
        sViewsWithIds.put(R.id.image_toward_2_arrow, 12);
        sViewsWithIds.put(R.id.text_toward_2, 13);
        sViewsWithIds.put(R.id.layout_toward_4, 14);
        sViewsWithIds.put(R.id.image_toward_4_arrow, 15);
        sViewsWithIds.put(R.id.text_toward_4, 16);
        sViewsWithIds.put(R.id.layout_toward_3, 17);
        sViewsWithIds.put(R.id.image_toward_3_arrow, 18);
        sViewsWithIds.put(R.id.text_toward_3, 19);
        sViewsWithIds.put(R.id.view_line_kanban, 20);
        sViewsWithIds.put(R.id.layout_timetable, 21);
        sViewsWithIds.put(R.id.layout_timetable_head, 22);
        sViewsWithIds.put(R.id.text_linenum, 23);
        sViewsWithIds.put(R.id.text_type, 24);
        sViewsWithIds.put(R.id.text_toward, 25);
        sViewsWithIds.put(R.id.text_time, 26);
        sViewsWithIds.put(R.id.text_length, 27);
        sViewsWithIds.put(R.id.time_line_recycler_view, 28);
        sViewsWithIds.put(R.id.layout_trouble, 29);
        sViewsWithIds.put(R.id.text_update_time, 30);
        // The id is spelled messeage; it feeds the textTroubleMessage parameter.
        sViewsWithIds.put(R.id.text_trouble_messeage, 31);
        // The highest slot is 32, so mapBindings must be given a size of 33.
        sViewsWithIds.put(R.id.text_detail, 32);
    }
    /**
     * -1 marks everything dirty until the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout mboundView0;

    public FragmentTopStationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 33 covers slots 0 through 32. A new id added to the table needs both a new slot and a
        // larger size, or the new slot will not fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private FragmentTopStationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, then the views in the parent's parameter order. For example, the
        // third argument, imageToward1Arrow, is slot 9, the fifth, imageToward3Arrow, is slot 18,
        // and the sixth, imageToward4Arrow, is slot 15.
        super(bindingComponent, root, 0
            , (jp.co.torverel.sotetsulineapplication.view.KanbanImageView) bindings[1]
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinImageView) bindings[4]
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinImageView) bindings[9]
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinImageView) bindings[12]
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinImageView) bindings[18]
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[21]
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinLinearLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[29]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[23]
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView) bindings[5]
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView) bindings[6]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView) bindings[10]
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView) bindings[13]
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView) bindings[19]
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView) bindings[16]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[28]
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinView) bindings[20]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the mapping tag on the root once the views are found; setRootTag then records
        // this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so hasPendingBindings turns false
        // once that pass runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll and executeBindings use, so the check
            // sees their latest write.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
