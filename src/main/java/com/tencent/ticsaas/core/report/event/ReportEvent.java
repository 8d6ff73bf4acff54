package com.tencent.ticsaas.core.report.event;

/**
 * A class event as the classroom raises it; sent as a
 * {@link com.tencent.ticsaas.core.report.protocol.ReportEvent}.
 */
public class ReportEvent extends com.tencent.ticsaas.core.report.protocol.ReportEvent {

    /**
     * Adds nothing to the protocol class, and the body is built there.
     */
    public ReportEvent(String eventId, String userId, String token, int classId) {
        super(eventId, userId, token, classId);
    }
}
