/*
 * Tracks whether an editor drawer should be open and how far its slide animation has run. Callers
 * report layout selection, tab and drawer hover, and dragging. An intent (auto, closed, hover
 * preview, pinned) plus an avoiding flag sets the target, and update moves progress toward it once
 * per frame. Times are in nanoseconds, and zero means no timer is running.
 */
package com.tellelor.ares_hud.client.gui.screen.config;

final class EditorDrawerState {

    private enum Intent { AUTO, CLOSED, PREVIEW, PINNED }

    /**
     * Hovering the tab for 0.3 s opens a preview, and staying outside both tab and drawer for 0.25
     * s closes it.
     */
    private static final long HOVER_DELAY_NANOS = 300_000_000L;
    private static final long LEAVE_DELAY_NANOS = 250_000_000L;
    /**
     * A full slide from 0 to 1 takes 0.22 s, so a 110 ms frame moves progress by 0.5.
     */
    private static final float SLIDE_NANOS = 220_000_000.0F;

    private Intent intent = Intent.AUTO;
    /**
     * While set, targetOpen is false even if the intent is preview or pinned.
     */
    private boolean avoiding;
    /**
     * While set, resolve changes nothing. Select, beginMovement, close and the preview timeout
     * clear it.
     */
    private boolean manualOverride;
    /**
     * Blocks hover-opening until the pointer leaves the tab, so a drawer just closed with the
     * pointer on the tab does not reopen.
     */
    private boolean suppressHover;
    private long hoverSince;
    private long leaveSince;
    private long animationTime;
    private float progress;

    boolean targetOpen() {
        return (this.intent == Intent.PREVIEW || this.intent == Intent.PINNED) && !this.avoiding;
    }

    boolean visible() {
        return this.targetOpen() || this.progress > 0.0F;
    }

    boolean pinned() {
        return this.intent == Intent.PINNED;
    }

    float progress() {
        return this.progress;
    }

    void select(boolean drawerIntent, boolean overlapsLayout) {
        this.manualOverride = false;
        if (drawerIntent && this.intent == Intent.AUTO) this.intent = Intent.PINNED;
        // Overlap only hides a drawer that would otherwise be open.
        this.avoiding = overlapsLayout && (this.intent == Intent.PREVIEW || this.intent == Intent.PINNED);
        this.hoverSince = 0L;
        if (overlapsLayout) this.suppressHover = true;
        this.leaveSince = 0L;
    }

    void beginMovement() {
        this.manualOverride = false;
    }

    void resolve(boolean dragOverTab, boolean overlapsLayout, boolean dragging) {
        // Avoidance ends once the layout no longer overlaps. It starts when a drag passes over the
        // tab of an open drawer.
        if (this.manualOverride || dragging) return;
        if (this.avoiding) {
            if (!overlapsLayout) {
                this.avoiding = false;
                this.leaveSince = 0L;
            }
        } else if (this.targetOpen() && dragOverTab) {
            this.avoiding = true;
            this.hoverSince = 0L;
        }
    }

    void toggle() {
        // A pinned drawer closes only if currently shown. A pinned but avoiding drawer is shown
        // again instead.
        if (this.targetOpen() && this.intent == Intent.PINNED) {
            this.close();
        } else {
            this.intent = Intent.PINNED;
            this.avoiding = false;
            this.manualOverride = true;
            this.hoverSince = 0L;
            this.leaveSince = 0L;
        }
    }

    void close() {
        this.intent = Intent.CLOSED;
        this.avoiding = false;
        this.manualOverride = false;
        this.suppressHover = true;
        this.hoverSince = 0L;
        this.leaveSince = 0L;
    }

    void update(long now, boolean overTab, boolean insideDrawer, boolean dragging) {
        if (dragging) {
            this.hoverSince = 0L;
            this.leaveSince = 0L;
        } else {
            if (!overTab) { this.hoverSince = 0L; this.suppressHover = false; }
            if (overTab && !this.suppressHover) {
                if (this.hoverSince == 0L) this.hoverSince = now;
                if (now - this.hoverSince >= HOVER_DELAY_NANOS) {
                    if (this.intent != Intent.PINNED) this.intent = Intent.PREVIEW;
                    this.manualOverride = true;
                    this.avoiding = false;
                }
            }
            if (this.intent == Intent.PREVIEW && !this.avoiding && !insideDrawer && !overTab) {
                if (this.leaveSince == 0L) this.leaveSince = now;
                if (now - this.leaveSince >= LEAVE_DELAY_NANOS) {
                    this.intent = Intent.AUTO;
                    this.manualOverride = false;
                }
            } else {
                this.leaveSince = 0L;
            }
        }
        // The first frame after rebase has no earlier time, so it uses a zero delta. This stops a
        // long gap from jumping the slide.
        float delta = this.animationTime == 0L ? 0.0F : Math.min(1.0F, (now - this.animationTime) / SLIDE_NANOS);
        this.animationTime = now;
        this.progress = this.targetOpen() ? Math.min(1.0F, this.progress + delta) : Math.max(0.0F, this.progress - delta);
    }

    void rebase() {
        this.avoiding = false;
        this.manualOverride = false;
        this.hoverSince = 0L;
        this.leaveSince = 0L;
        this.animationTime = 0L;
        // Drops any preview and snaps progress to its end state with no animation.
        if (this.intent == Intent.PREVIEW) this.intent = Intent.AUTO;
        this.progress = this.targetOpen() ? 1.0F : 0.0F;
    }
}
