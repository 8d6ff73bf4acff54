/*
 * Lists courseware entries with title, size, modify date and a localized transcode status, and
 * reports the id of a tapped entry. Each holder gets a listener that routes into
 * notifyCourseWareSelected, which forwards the id to the listener given at construction. Status
 * texts come from a static map that the constructor fills from string resources. setCourseWares
 * swaps the list without notifying, so the caller must refresh the adapter.
 */
package com.tencent.ticsaas.widget.courseware;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.core.coursesware.CourseWareInfo;
import com.tencent.ticsaas.util.FileUtils;
import com.tencent.ticsaas.util.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseWareInfoAdapter extends RecyclerView.Adapter<CourseWareInfoAdapter.CourseWareViewHolder> {

    private List<CourseWareInfo> courseWares;
    private static final String TAG = "CourseWareInfoAdapter";
    private CourseWarePanel.OnCourseWareSelectedListener selectedListener;

    /**
     * Static, so all instances share it. Each constructor puts the same five keys again,
     * overwriting them with strings from its own context. "queued" deliberately uses the prepared
     * text.
     */
    private static Map<String, String> statusTexts = new HashMap<>();

    public CourseWareInfoAdapter(Context context, List<CourseWareInfo> courseWares, CourseWarePanel.OnCourseWareSelectedListener selectedListener) {
        this.courseWares = courseWares;
        this.selectedListener = selectedListener;

        statusTexts.put("prepared", context.getString(R.string.transcode_status_prepared));
        statusTexts.put("queued", context.getString(R.string.transcode_status_prepared));
        statusTexts.put("finished", context.getString(R.string.transcode_status_finished));
        statusTexts.put("processing", context.getString(R.string.transcode_status_processing));
        statusTexts.put("failed", context.getString(R.string.transcode_status_failed));
    }

    /**
     * Does not notify; CourseWarePanel.refreshList calls notifyDataSetChanged after this.
     */
    public void setCourseWares(List<CourseWareInfo> courseWares) {
        this.courseWares = courseWares;
    }

    @NonNull
    @Override
    public CourseWareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_ware_item_layout, parent, false);
        // The holder gets a lambda, so selectedListener is checked for null when the click
        // happens, not when the holder is created.
        return new CourseWareViewHolder(view, s -> notifyCourseWareSelected(s));
    }

    private void notifyCourseWareSelected(String s) {
        if (selectedListener != null) {
            selectedListener.onCourseWareSelected(s);
            Logger.i(TAG, "onCreateViewHolder: onCourseWareSelected" + s);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CourseWareViewHolder holder, int position) {
        // Guards against a null or empty list only; the position is not range-checked.
        if (courseWares != null && courseWares.size() >= 1) {
            holder.bind(courseWares.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return courseWares != null && courseWares.size() > 0 ? courseWares.size() : 0;
    }

    static class CourseWareViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by bind and read by the click handler, so it always refers to the entry the reused
         * row currently shows.
         */
        CourseWareInfo courseWare;

        CourseWarePanel.OnCourseWareSelectedListener listener;

        //标题
        TextView titleText;
        //大小
        TextView sizeText;
        //修改日期
        TextView modifyDateText;
        //转码状态
        TextView transStatusText;


        public CourseWareViewHolder(View itemView, CourseWarePanel.OnCourseWareSelectedListener listener) {
            super(itemView);
            this.listener = listener;

            titleText = itemView.findViewById(R.id.tv_course_ware_title);
            sizeText = itemView.findViewById(R.id.tv_course_ware_size);
            modifyDateText = itemView.findViewById(R.id.tv_course_ware_modify_date);
            transStatusText = itemView.findViewById(R.id.tv_course_ware_trans_status);

            // The lambda captures the constructor's listener, the one onItemClick uses.
            itemView.setOnClickListener(v -> onItemClick(listener, v));

        }

        private void onItemClick(CourseWarePanel.OnCourseWareSelectedListener listener, View v) {
            if (listener != null) {
                listener.onCourseWareSelected(courseWare.getId());
            }
        }

        public void bind(CourseWareInfo courseWare) {
            Log.i(TAG, "setCourseWareInfo: " + courseWare.toString());

            this.courseWare = courseWare;

            titleText.setText(courseWare.getTitle());
            sizeText.setText(FileUtils.getFileSize(courseWare.getSize()));
            modifyDateText.setText(TimeUtil.secondToTime(courseWare.getModifyTime()));

            String transStatus = courseWare.getTransStatus();
            //文件转码成功，但是无转码后的文件信息
            if ("finished".equals(transStatus) && TextUtils.isEmpty(courseWare.getUrl())) {
                transStatus = "failed";
            }
            // A status that is not in the map gives null, which leaves the text empty.
            transStatusText.setText(statusTexts.get(transStatus));

        }

    }
}
