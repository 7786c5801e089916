/*
 * Event that carries the Record that was removed. The no-arg constructor leaves record null.
 */
package com.talsaro.yuebase.controller.data.event;

import com.talsaro.sport.controller.record.Record;
import com.talsaro.yuebase.controller.event.Event;

public class EventRecordRemoved extends Event {

        public Record record;

        public EventRecordRemoved(){}
        public EventRecordRemoved(Record record) {
            this.record = record;
        }

}
