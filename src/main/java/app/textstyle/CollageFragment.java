/*
 * Builds, once in onCreate, a list of template previews and a parallel list holding each one's
 * position within the layout list for the same photo count. The grid adapter reads the previews,
 * and a tap sends both values at that position to the listener. Templates are matched against
 * their count's list by class and grids by their cells, and the grid shows the matched entry from
 * that list, not the entry from getLayouts.
 */
package app.textstyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.curves.TileTableBase;
import app.effect.EffectItem;
import layoutdata.CollageLayouts;
import shape.path.GridCollageModel;

/**
 * The collage templates to start from, each shown as its preview: layoutdata.CollageLayouts'
 * layouts (its templates, then its grids for 2 to 9 photos). A tap hands the template and its
 * index, in the list that the collage editor builds for the template's photo count, to the
 * listener.
 */
public class CollageFragment extends Fragment implements AdapterView.OnItemClickListener {

    public interface OnStartEditorListener {
        void onStartEditor(TileTableBase template, int index);
    }

    private static final int COLUMNS = 3;

    private final List<TileTableBase> templates = new ArrayList<>();
    /**
     * Kept at the same positions as templates, because add appends to both, so templates.get(i)
     * and indexes.get(i) always describe one entry.
     */
    private final List<Integer> indexes = new ArrayList<>();
    private OnStartEditorListener listener;

    public void setOnStartEditorListener(OnStartEditorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (EffectItem item : CollageLayouts.getLayouts()) {
            TileTableBase template = (TileTableBase) item;
            boolean grid = template instanceof GridCollageModel;
            // Grids are looked up among createLayouts for their tile count; other templates are
            // looked up among createTemplates.
            List<EffectItem> forCount = grid ? CollageLayouts.createLayouts(template.getTileCount())
                    : CollageLayouts.createTemplates(template.getTileCount());
            for (int i = 0; i < forCount.size(); i++) {
                EffectItem same = forCount.get(i);
                // The first match wins and ends the search. A layout with no match in its count's
                // list is left out, so the grid can hold fewer items than getLayouts. For example,
                // a three-photo template found at position 2 of createTemplates(3) is stored with
                // index 2.
                if (grid ? ((GridCollageModel) same).sameCells((GridCollageModel) template) : same.getClass() == template.getClass()) {
                    add(same, i);
                    break;
                }
            }
        }
    }

    private void add(EffectItem template, int index) {
        templates.add((TileTableBase) template);
        indexes.add(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new TemplateAdapter());
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps made before a listener is set do nothing.
        if (listener != null) {
            listener.onStartEditor(templates.get(position), indexes.get(position));
        }
    }

    private class TemplateAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return templates.size();
        }

        @Override
        public TileTableBase getItem(int position) {
            return templates.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions in templates.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled ImageView is reused. The padding is 16 raw pixels on each side.
            ImageView preview = view instanceof ImageView ? (ImageView) view : new ImageView(parent.getContext());
            preview.setPadding(16, 16, 16, 16);
            preview.setAdjustViewBounds(true);
            preview.setImageBitmap(templates.get(position).getPreview());
            return preview;
        }
    }
}
