/*
 * Binds the lines of a TimeTable to rows of a RecyclerView that all use one row layout. The list
 * always has at least two rows, and positions without a line show a placeholder string in each
 * field. onCreateViewHolder inflates a row and turns on auto-fitting text once per holder.
 * onBindViewHolder then fills each holder's fields for its position, showing "-" for a platform or
 * train length of 0 and hiding the delay text when there is no delay.
 */
package jp.co.torverel.sotetsulineapplication.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.model.TimeTable;
import jp.co.torverel.sotetsulineapplication.util.AutoFitTextUtil;
import jp.co.torverel.sotetsulineapplication.util.LocalizeUtils;

public class TimeLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built from the application instance's context.
     */
    private LayoutInflater inflater;
    private TimeTable timeTable;

    public TimeLineAdapter(TimeTable timeTable) {
        this.timeTable = timeTable;
        this.inflater = LayoutInflater.from(App.getInstance());
    }

	@Override
	public int getItemCount() {
        // 電車がない場合も必ず2行以上空を表示する
        if (timeTable == null || timeTable.getTimeTableLines() == null) {
            return 2;
        }

		// For example, 0 lines give 2 placeholder rows and 5 lines give 5 rows.
		return timeTable.getTimeTableLines().size() == 0 ? 2 : timeTable.getTimeTableLines().size();
	}

	@Override
	public int getItemViewType(int position) {
		// One view type for all rows, so every holder is a TimeTableViewHolder and the cast in
		// onBindViewHolder holds.
		return 0;
	}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeTableViewHolder timeHolder = (TimeTableViewHolder) holder;

        // Also covers the two padding rows shown when the list is empty or missing.
        if (timeTable == null || timeTable.getTimeTableLines() == null || position >= timeTable.getTimeTableLines().size()) {
            timeHolder.lineNumView.setText(App.getInstance().getString(R.string.top_timetable_empty));
            timeHolder.kindText.setText(App.getInstance().getString(R.string.top_timetable_empty));
            // Clears the type background image that a recycled holder may still show.
            timeHolder.kindBgImage.setImageDrawable(null);
            timeHolder.towardText.setText(App.getInstance().getString(R.string.top_timetable_empty));
            timeHolder.timeText.setText(App.getInstance().getString(R.string.top_timetable_empty));
            timeHolder.countText.setText(App.getInstance().getString(R.string.top_timetable_empty));
            return;
        }

        TimeTable.TimeTableLine line = timeTable.getTimeTableLines().get(position);
        // A platform of 0 is shown as "-".
        timeHolder.lineNumView.setText(line.getPlatform() == 0 ? "-" : String.valueOf(line.getPlatform()));
        timeHolder.kindText.setText(line.getType());
        // Reset on each bind because holders are reused across positions.
        int textColor = ContextCompat.getColor(App.getInstance(), R.color.top_timetable_type_default_text);
        timeHolder.kindText.setTextColor(textColor);
        timeHolder.kindBgImage.setImageResource(line.getTypeBgResourceId());
        timeHolder.towardText.setText(LocalizeUtils.adjustLineBreaks(line.getDestination()));
        timeHolder.timeText.setText(line.getTime());
        // A train length of 0 is shown as "-".
        timeHolder.countText.setText(line.getTrainLength() == 0 ? "-" : String.valueOf(line.getTrainLength()));
        
        // 遅延本数
        int totalDelay = line.getDelay();
        // A delay of 3 shows the formatted delay string with 3; zero or less hides the view, and
        // GONE frees its space.
        if (totalDelay > 0) {
            timeHolder.delayText.setText(App.getInstance().getString(R.string.top_timetable_delay, totalDelay));
            timeHolder.delayText.setVisibility(View.VISIBLE);
        } else {
            timeHolder.delayText.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to parent here, since RecyclerView adds the row itself.
        TimeTableViewHolder holder = new TimeTableViewHolder(inflater.inflate(R.layout.row_timeline, parent, false));

        // Auto-fit is set up once per holder, not on every bind.
        AutoFitTextUtil.enableWithLongestLine(holder.towardText, true);
        AutoFitTextUtil.enable(holder.kindText);

        return holder;
    }

    /**
     * Finds each row view once so binding needs no lookups.
     */
    class TimeTableViewHolder extends RecyclerView.ViewHolder {

        TextView lineNumView;
        ImageView kindBgImage;
        TextView kindText;
        TextView towardText;
        TextView timeText;
        TextView delayText;
        TextView countText;

        public TimeTableViewHolder(View itemView) {
            super(itemView);

            lineNumView = itemView.findViewById(R.id.text_timetable_line_num);
            kindBgImage = itemView.findViewById(R.id.image_timetable_kind_bg);
            kindText = itemView.findViewById(R.id.text_timetable_kind);
            towardText = itemView.findViewById(R.id.text_timetable_toward);
            timeText = itemView.findViewById(R.id.text_timetable_time);
            delayText = itemView.findViewById(R.id.text_timetable_time_delay);
            countText = itemView.findViewById(R.id.text_timetable_count);
        }
    }

}
