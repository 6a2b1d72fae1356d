/*
 * Declares ScheduleHelper, a package-private class with no members.
 */
package com.ixneren.photosuite.jobs;

class ScheduleHelper {
}
