package com.touchcomp.touchvomodel;

/**
 * Result of a process run through a service (as the time-clock reprocessing).
 */
public class VOProcessResult {

}
