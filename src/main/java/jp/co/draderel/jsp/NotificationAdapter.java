/*
 * Binds a list of notices to RecyclerView rows inflated from row_notification, with the update
 * date and title of each. setNotificationArray replaces the whole list, and the count and each
 * bind read whichever list is current. The setter does not refresh the view itself.
 */
package jp.co.draderel.jsp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.dreamonline.endoscopic.society.database.InformationData;

/** The notices on the new top's card: date and title of each. */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
	/**
	 * Starts empty, so the count is 0 until a list is set.
	 */
	private ArrayList<InformationData> mNotificationArray = new ArrayList<InformationData>();

	/**
	 * Holds the two text views of a row so that binding does not look them up again.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView date;
		final TextView title;

		ViewHolder(View view) {
			super(view);
			date = view.findViewById(R.id.row_notification_date_tv);
			title = view.findViewById(R.id.row_notification_title_tv);
		}
	}

	public void setNotificationArray(ArrayList<InformationData> notificationArray) {
		// Keeps the caller's list object, so later changes to it show up at the next bind.
		mNotificationArray = notificationArray;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the row itself; the parent still
		// supplies the layout params.
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The date is shown as stored, in the yyyy/MM/dd HH:mm:ss form.
		holder.date.setText(mNotificationArray.get(position).cUpDate);
		holder.title.setText(mNotificationArray.get(position).cTitle);
	}

	@Override
	public int getItemCount() {
		return mNotificationArray.size();
	}
}
