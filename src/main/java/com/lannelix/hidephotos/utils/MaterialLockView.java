/*
 * Draws a 3x3 grid of circles and turns one touch gesture into an ordered list of distinct cells.
 * A down touch empties the list, addCellAt appends each new cell the finger passes near the centre
 * of, and the up touch hands a copy of the list and its digit string to the listener. onDraw fills
 * the chosen cells and joins them with lines in the order they were added. setOnPatternListener
 * must be called before any touch or clearPattern, because the listener is called without a check.
 */
package com.lannelix.hidephotos.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern grid. A drawn pattern is reported as the cells' numbers in drawing order, 1 to 9
 * row by row (e.g. "1235"); that string is what the lock screen stores and compares.
 */
public class MaterialLockView extends View {

    /**
     * Shared by touch handling and drawing; it holds each cell at most once, in the order the
     * finger reached them.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This width applies to the gray outlines and also to the joining lines, which are drawn
        // while the paint is in FILL style.
        paint.setStrokeWidth(8);
    }

    public static class Cell {
        public final int row;
        public final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * Screens subclass this and override the events they need.
     */
    public static class OnPatternListener {
        public void onPatternStart() {
        }

        public void onPatternCleared() {
        }

        public void onPatternCellAdded(List<Cell> pattern, String SimplePattern) {
        }

        public void onPatternDetected(List<Cell> pattern, String SimplePattern) {
        }
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
        listener.onPatternCleared();
    }

    private String simplePattern() {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern)
            sb.append(cell.row * 3 + cell.column + 1);
        return sb.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch throws away the previous pattern without calling onPatternCleared.
                pattern.clear();
                listener.onPatternStart();
                // falls through: the touched cell starts the pattern
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty())
                    listener.onPatternDetected(new ArrayList<>(pattern), simplePattern());
                break;
        }
        // The view redraws after every event, including actions it otherwise ignores.
        invalidate();
        return true;
    }

    /**
     * A cell is hit within a third of a cell's size from its centre.
     */
    private void addCellAt(float x, float y) {
        float w = getWidth() / 3f, h = getHeight() / 3f;
        // Truncation toward zero maps a slightly negative x to column 0, but the distance test
        // below then rejects that point. For example, with a 300 px width, w is 100, and x = 250
        // gives column 2.
        int column = (int) (x / w), row = (int) (y / h);
        // The hit radius is a third of the cell's smaller side; with 100x100 cells, a touch counts
        // only within about 33.3 px of a centre such as (50, 50).
        if (column < 0 || column > 2 || row < 0 || row > 2
                || Math.hypot(x - (column + .5f) * w, y - (row + .5f) * h) > Math.min(w, h) / 3)
            return;
        // Passing over a cell that is already in the pattern adds nothing and raises no event.
        for (Cell cell : pattern)
            if (cell.row == row && cell.column == column)
                return;
        pattern.add(new Cell(row, column));
        listener.onPatternCellAdded(new ArrayList<>(pattern), simplePattern());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawn radius is a sixth of the smaller side, half the hit radius.
        float w = getWidth() / 3f, h = getHeight() / 3f, radius = Math.min(w, h) / 6;
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < 9; i++)
            canvas.drawCircle((i % 3 + .5f) * w, (i / 3 + .5f) * h, radius, paint);
        paint.setColor(Color.rgb(30, 136, 229));
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < pattern.size(); i++) {
            Cell cell = pattern.get(i);
            float cx = (cell.column + .5f) * w, cy = (cell.row + .5f) * h;
            canvas.drawCircle(cx, cy, radius, paint);
            if (i > 0) {
                Cell prev = pattern.get(i - 1);
                canvas.drawLine((prev.column + .5f) * w, (prev.row + .5f) * h, cx, cy, paint);
            }
        }
    }
}
