/*
 * Stand-in for androidx RecyclerView, served only as an AAR: the types alone, which this project
 * only passes through.
 */
package androidx.recyclerview.widget;

public class RecyclerView {
    public abstract static class Adapter {
    }
}
