/*
 * Keeps a full list and a parallel filtered copy of adapter rows, and reports each change to
 * its observers as row ranges. Appends, updates, replacements and removals all edit items and
 * then send matching insert, change or remove ranges. Edits also reach filteredItems, except
 * setItems, which touches items only. The two context helpers give subclasses either the
 * HostActivity or a context that can outlive an activity.
 */
package app.devices;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import recycler.SingleTypeAdapter;
import app.host.HostActivity;

public abstract class FilterableListAdapter extends SingleTypeAdapter {
    public final Context context;
    public final RecyclerView recyclerView;
    public final ArrayList items;
    /**
     * Starts as a separate copy of the same elements as items, and is then edited alongside it by
     * most methods.
     */
    public final ArrayList filteredItems;

    public FilterableListAdapter(Context context, RecyclerView recyclerView, ArrayList<?> items) {
        super();
        this.context = context;
        this.recyclerView = recyclerView;
        // Both lists copy the constructor argument, so later changes to the caller's list never
        // reach the adapter.
        this.items = new ArrayList<>(items);
        this.filteredItems = new ArrayList<>(items);
    }

    @Override
    public final int getItemCount() {
        // The row count comes from items, so filteredItems never changes how many rows are shown.
        return items.size();
    }

    public final void appendItems(List<?> newItems, boolean promiseThereAreNoDuplicates) {
        int oldItemsCount = items.size();
        // Once the list holds anything, new items are accepted only when the caller promises there
        // are no duplicates. Into an empty list, items are always appended.
        if (oldItemsCount != 0 && !promiseThereAreNoDuplicates) {
            return;
        }
        items.addAll(newItems);
        filteredItems.addAll(newItems);
        int newItemsCount = newItems.size();

        // The insert range starts at the old size, the first position of the appended items.
        notifyItemRangeInserted(oldItemsCount, newItemsCount);
    }

    public final void updateItem(Object item) {
        {
            // indexOf matches by equals, so an updated copy that equals a stored element replaces
            // it at the same position.
            int index = items.indexOf(item);
            int size = items.size();
            if (index >= 0 && index < size) {
                items.set(index, item);

                notifyItemRangeChanged(index, 1);
            }
        }
        {
            // The filtered copy is replaced the same way, but no change is sent for it.
            int index = filteredItems.indexOf(item);
            int size = filteredItems.size();
            if (index >= 0 && index < size) {
                filteredItems.set(index, item);
            }
        }
    }

    public final void updateItems(List<?> newItems) {
        for (int i = 0; i < newItems.size(); i++) {
            Object newItem = newItems.get(i);
            // Each element goes through updateItem on its own. Elements that match nothing are
            // skipped, and each match sends its own one-row change.
            updateItem(newItem);
        }
    }

    public final HostActivity getActivity() {
        if (context instanceof HostActivity) {
            return (HostActivity) context;
        } else {
            // Thrown for any other context, such as an application or service context.
            throw new IllegalStateException("Is not Context is AppCompatActivity!");
        }
    }

    public final Context getSafeContext() {
        if (context instanceof Activity) {
            return context;
        } else {
            // Anything that is not an Activity is swapped for its application context.
            return context.getApplicationContext();
        }
    }

    public final void setItems(List<?> items) {
        // A null list is ignored, and the current rows stay.
        if (items != null) {
            if (!this.items.isEmpty()) {
                int size = this.items.size();
                this.items.clear();
                // With 3 old rows and 5 new ones, this sends remove(0,3) and change(0,3), then
                // insert(0,5) below. An empty list sends only the insert.
                notifyItemRangeRemoved(0, size);
                notifyItemRangeChanged(0, size);
            }
            this.items.addAll(items);
            notifyItemRangeInserted(0, this.items.size());
        }
    }

    public final void clearItems() {
        int size = items.size();
        if (size > 0) {
            items.clear();
            filteredItems.clear();
            // Nothing is sent when the list is already empty.
            notifyItemRangeRemoved(0, size);
            notifyItemRangeChanged(0, size);
        }
    }

    public final void removeItem(Object item) {
        int size = items.size();
        // Only the first element equal to item is removed. An element that is not found leaves both
        // lists unchanged.
        int indexOf = items.indexOf(item);
        if (indexOf >= 0 && indexOf < size) {
            items.remove(indexOf);
            // The filtered copy removes by equality, not by index, because its positions can
            // differ from items.
            filteredItems.remove(item);
            notifyItemRangeRemoved(indexOf, 1);
            // The change range covers the new size from row 0, which rebinds every row that
            // shifted up.
            notifyItemRangeChanged(0, items.size());
        }
    }
}
