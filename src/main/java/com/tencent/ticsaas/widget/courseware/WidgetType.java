/*
 * Three widget kinds, each carrying a fixed integer code from 1 to 3.
 */
package com.tencent.ticsaas.widget.courseware;

public enum WidgetType {

    WHITEBOARD(1),
    TIMER(2),
    IMAGE(3);

    private int type;

    WidgetType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
