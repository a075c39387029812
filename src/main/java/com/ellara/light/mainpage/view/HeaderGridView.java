/*
 * addHeaderView wraps each header in a FrameLayout that measures itself at the grid's inner width.
 * Whenever a header exists, setAdapter wraps the given adapter in HeaderAdapter and keeps the raw
 * adapter so it can wrap it again. HeaderAdapter maps each grid position either to a header cell
 * or to the inner adapter's position, and relays the inner adapter's change notices to the grid.
 * Adding a header after setAdapter reinstalls the adapter, so the grid sees the new count.
 */
package com.ellara.light.mainpage.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid with header views above its items. Each header takes a whole row: the row's first cell
 * holds it at the grid's full width, the other cells are empty spaces of its height. Positions
 * seen by the grid count those cells first.
 */
public class HeaderGridView extends GridView {
    private final List<FrameLayout> headers = new ArrayList<>();
    private ListAdapter adapter;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Forces the header to the grid's width inside the padding, wider than the single
                // cell it sits in, so it spans the whole row.
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        row.addView(view);
        headers.add(row);
        if (adapter != null) {
            // Wraps the stored raw adapter again so the grid picks up the extra row.
            setAdapter(adapter);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter == null || headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        // Guards against a column count below one, which would break the header cell count and the
        // divisions and remainders below.
        return Math.max(1, getNumColumns());
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter items;

        private final DataSetObserver relay = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };
        private int observers;

        HeaderAdapter(ListAdapter items) {
            this.items = items;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // The relay is registered with the inner adapter only while this wrapper has
            // observers, and only once however many there are.
            if (observers++ == 0) {
                items.registerDataSetObserver(relay);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (--observers == 0) {
                items.unregisterDataSetObserver(relay);
            }
        }

        /**
         * For example, two headers in three columns take cells 0 to 5, so grid position 7 is item
         * 1 of the inner adapter.
         */
        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + items.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : items.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : items.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return items.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are never enabled, so the grid has to ask isEnabled for each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && items.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // One extra type, numbered just past the inner adapter's types, is used for the empty
            // filler cells.
            return items.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= headerCells()) {
                return items.getItemViewType(position - headerCells());
            }
            // The header rows themselves are never recycled; their empty cells are.
            return position % columns() == 0 ? ITEM_VIEW_TYPE_IGNORE : items.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return items.getView(position - headerCells(), convertView, parent);
            }
            // For example, with three columns, position 4 lies in header row 1, and since 4 % 3 is
            // 1 it is a filler cell.
            FrameLayout row = headers.get(position / columns());
            if (position % columns() == 0) {
                return row;
            }
            if (convertView == null) {
                convertView = new View(parent.getContext());
            }
            convertView.setVisibility(INVISIBLE);
            // Fillers take the header row's last laid-out height, which is zero before the row has
            // been laid out.
            convertView.setMinimumHeight(row.getHeight());
            return convertView;
        }
    }
}
