// Stand-in for SlyCalendarView (not served by the Maven registry / not runnable under Robolectric): only the members this app calls.
package ru.slybeaver.slycalendarview;

public class SlyCalendarDialog {
    public interface Callback {
    }
}
