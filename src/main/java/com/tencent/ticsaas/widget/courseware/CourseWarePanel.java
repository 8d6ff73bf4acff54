/*
 * A dialog with private and public tabs that list courseware; picking an entry reports its id to
 * the listener and closes the dialog. On creation it registers as an observer and asks
 * ClassroomManager for both lists. Results arrive in onCourseWareInfoChanged, which splits them by
 * each item's type field and refills the list for the reported type on the main thread. The
 * adapter holds these two list objects directly, so the panel changes them in place and sends
 * range notifications only for the tab on screen; switching tabs points the adapter at the other
 * list. onDestroy unregisters the observer.
 */
package com.tencent.ticsaas.widget.courseware;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.core.coursesware.CourseWareInfo;
import com.tencent.ticsaas.observer.CourseWareInfoChangedListener;
import com.tencent.ticsaas.observer.CourseWareInfoChangedObservable;
import com.tencent.ticsaas.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class CourseWarePanel extends BaseDialog implements CourseWareInfoChangedListener {

    private Context context;
    /**
     * These two instances are never replaced, only cleared and refilled, because the adapter holds
     * references to them.
     */
    private List<CourseWareInfo> privateCourseWares = new ArrayList<>();
    private List<CourseWareInfo> publicCourseWares = new ArrayList<>();
    private CourseWareInfoAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private Button privateButton;
    private Button publicButton;
    private RecyclerView recyclerView;
    private OnCourseWareSelectedListener selectedListener;

    /**
     * Records which list the adapter shows. It starts as true to match the adapter built over
     * privateCourseWares.
     */
    private boolean showPrivate = true;

    /**
     * Codes passed to queryCourseWare and received back as the type in onCourseWareInfoChanged.
     */
    private static final int TYPE_PRIVATE = 0;
    private static final int TYPE_PUBLIC = 1;

    public CourseWarePanel(@NonNull Context context) {
        this(context, R.style.BaseMenuDialog);
    }

    public CourseWarePanel(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentLayout(R.layout.course_ware_panel_layout);

        //init view
        refreshLayout = findViewById(R.id.srl_course_ware_container);
        refreshLayout.setOnRefreshListener(() -> refreshCourseWares());

        privateButton = findViewById(R.id.btn_private);
        privateButton.setOnClickListener(this::onPrivateClick);
        publicButton = findViewById(R.id.btn_public);
        publicButton.setOnClickListener(this::onPublicClick);

        recyclerView = findViewById(R.id.rv_course_ware_info_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new CourseWareInfoAdapter(context, privateCourseWares, s -> notifyCourseWareSelected(s));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Paired with deleteObserver in onDestroy.
        CourseWareInfoChangedObservable.getInstance().addObserver(this);

        // Two requests; each answer arrives as a separate onCourseWareInfoChanged call.
        queryCourseWares();

    }

    /**
     * refreshList posts the list swap, so the tab style changes at once and the rows change on a
     * later pass of the main loop.
     */
    private void onPrivateClick(View v) {
        showPrivate = true;
        refreshList();
        switchTab(privateButton, publicButton);
    }

    private void onPublicClick(View v) {
        showPrivate = false;
        refreshList();
        switchTab(publicButton, privateButton);
    }

    private void notifyCourseWareSelected(String s) {
        if (selectedListener != null) {
            selectedListener.onCourseWareSelected(s);
        }
        // Dismisses even when no listener is set.
        dismiss();
    }

    private void queryCourseWares() {
        ClassroomManager.getInstance().queryCourseWare(TYPE_PRIVATE);
        ClassroomManager.getInstance().queryCourseWare(TYPE_PUBLIC);
    }

    private void switchTab(Button onButton, Button offButton) {
        styleTab(onButton, true);
        styleTab(offButton, false);
    }

    private void styleTab(Button button, boolean selected) {
        if (selected) {
            button.setBackgroundResource(R.drawable.underline_button_bg);
            button.setTextColor(ContextCompat.getColor(context, R.color.light_color));
        } else {
            button.setBackground(null);
            button.setTextColor(ContextCompat.getColor(context, R.color.dialog_menu_title_text_color));
        }
    }

    private void refreshCourseWares() {
        // Pull-to-refresh reloads only the tab that is shown.
        ClassroomManager.getInstance().queryCourseWare(showPrivate ? TYPE_PRIVATE : TYPE_PUBLIC);
    }

    @Override
    public void onCourseWareInfoChanged(int type, List<CourseWareInfo> courseWareList) {

        // Items whose type is anything other than "private", null included, go to the public half.
        // Only the half matching the type argument is used; for example, TYPE_PUBLIC with 3
        // private and 2 public items refills publicCourseWares with the 2.
        List<CourseWareInfo> localPrivate = new ArrayList();
        List<CourseWareInfo> localPublic = new ArrayList();
        for (CourseWareInfo courseWareInfo : courseWareList) {
            if ("private".equals(courseWareInfo.getType())) {
                localPrivate.add(courseWareInfo);
            } else {
                localPublic.add(courseWareInfo);
            }
        }

        // Posting puts the list changes and adapter notifications together on the main thread,
        // whatever thread the callback came in on.
        recyclerView.post(() -> {
            refreshLayout.setRefreshing(false);
            switch (type) {
                case TYPE_PRIVATE:
                    // The old size is read before clear so the removal covers the old rows; for
                    // example, 4 old and 6 new items give a removal of 0..3, then an insert of
                    // 0..5. Notifications are sent only while this tab is shown, since otherwise
                    // the adapter holds the other list.
                    int privateSize = privateCourseWares.size();
                    privateCourseWares.clear();
                    if (showPrivate) {
                        adapter.notifyItemRangeRemoved(0, privateSize);
                    }
                    privateCourseWares.addAll(localPrivate);
                    if (showPrivate) {
                        adapter.notifyItemRangeInserted(0, localPrivate.size());
                    }
                    break;

                case TYPE_PUBLIC:
                    int publicSize = publicCourseWares.size();
                    publicCourseWares.clear();
                    if (!showPrivate) {
                        adapter.notifyItemRangeRemoved(0, publicSize);
                    }
                    publicCourseWares.addAll(localPublic);
                    if (!showPrivate) {
                        adapter.notifyItemRangeInserted(0, localPublic.size());
                    }
                    break;

                // Other types change no list, but the refresh spinner has already stopped.
                default:
                    break;
            }
        });
    }

    private void refreshList() {
        recyclerView.post(() -> {
            refreshLayout.setRefreshing(false);
            // Points the adapter at the chosen list and rebinds every row.
            adapter.setCourseWares(showPrivate ? privateCourseWares : publicCourseWares);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onDestroy() {
        CourseWareInfoChangedObservable.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void show() {

        // Sizes the window to 70% of the display before showing it; for example, a 1920x1080
        // display gives 1344x756.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x * 70 / 100;
        int height = size.y * 70 / 100;

        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);

        super.show();
    }

    public void setOnCourseWareSelectedListener(OnCourseWareSelectedListener listener) {
        this.selectedListener = listener;
    }

    public interface OnCourseWareSelectedListener {
        /**
         * Receives the id of the selected courseware.
         */
        void onCourseWareSelected(String seq);
    }

}
