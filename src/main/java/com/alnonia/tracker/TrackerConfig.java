/*
 * Holds a single label string, which starts out empty.
 */
package com.alnonia.tracker;

final class TrackerConfig {
    String label;

    public TrackerConfig() {
        label = "";
    }
}
