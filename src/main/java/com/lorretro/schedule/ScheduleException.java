package com.lorretro.schedule;

/**
 * Thrown by the scheduler.
 */
public class ScheduleException extends Exception {
    public ScheduleException(String message) {
        super(message);
    }
}
