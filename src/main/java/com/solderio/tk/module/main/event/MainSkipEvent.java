/*
 * Wraps one integer position in a public field set by the constructor.
 */
package com.solderio.tk.module.main.event;

public class MainSkipEvent {
    public int position;

    public MainSkipEvent(int position) {
        this.position = position;
    }
}
