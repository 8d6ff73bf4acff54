/*
 * Fans course-ware change notices out from one shared instance: the caller invokes
 * onCourseWareInfoChanged on getInstance(), and the same type and list reach every listener
 * registered through addObserver, in registration order.
 */
package com.tencent.ticsaas.observer;

import com.tencent.ticsaas.core.coursesware.CourseWareInfo;

import java.util.LinkedList;
import java.util.List;

public class CourseWareInfoChangedObservable implements CourseWareInfoChangedListener {
    private static CourseWareInfoChangedObservable instance;

    private LinkedList<CourseWareInfoChangedListener> listObservers = new LinkedList<>();

    public static CourseWareInfoChangedObservable getInstance() {
        if (instance == null) {
            synchronized (CourseWareInfoChangedObservable.class) {
                if (instance == null) {
                    instance = new CourseWareInfoChangedObservable();
                }
            }
        }

        return instance;
    }

    public void addObserver(CourseWareInfoChangedListener listener) {
        // A second registration of an equal listener is ignored, and deleteObserver on a listener
        // that was never added leaves the list unchanged.
        if (!listObservers.contains(listener)) {
            listObservers.add(listener);
        }
    }

    public void deleteObserver(CourseWareInfoChangedListener listener) {
        listObservers.remove(listener);
    }

    @Override
    public void onCourseWareInfoChanged(int type, List<CourseWareInfo> changedInfoList) {
        // The observers are copied first, so a listener can unsubscribe during its own callback
        // without breaking the loop.
        List<CourseWareInfoChangedListener> listeners = new LinkedList<>(listObservers);
        for (CourseWareInfoChangedListener listener : listeners) {
            listener.onCourseWareInfoChanged(type, changedInfoList);
        }
    }
}
