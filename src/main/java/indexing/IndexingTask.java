package indexing;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dispatch.DispatchTask;

import com.facebook.o_2;

import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Describes the indexer's activity's views (class, text, children) and hands the tree on to be sent. */
public final class IndexingTask extends TimerTask {
    private final ViewIndexer indexer;

    public IndexingTask(ViewIndexer indexer) {
        this.indexer = indexer;
    }

    @Override
    public void run() {
        // Timer tasks run on the timer's thread, but views are read on the UI thread, so the walk
        // is posted there.
        indexer.activity.runOnUiThread(() -> {
            try {
                String tree = describe(indexer.activity.getWindow().getDecorView()).toString();
                o_2.c().execute(new DispatchTask(8, tree, indexer));
            } catch (JSONException e) {
                Log.e(ViewIndexer.TAG, "Failed to describe the view tree", e);
            }
        });
    }

    /**
     * Recursive, one call per view, with children in child order. Example: a FrameLayout holding
     * one TextView gives {class: FrameLayout, children: [{class: TextView, text: ...}]}.
     */
    static JSONObject describe(View view) throws JSONException {
        JSONObject node = new JSONObject().put("class", view.getClass().getSimpleName());
        if (view instanceof TextView) {
            // getText gives a CharSequence, and toString keeps only its characters.
            node.put("text", ((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            JSONArray children = new JSONArray();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.put(describe(((ViewGroup) view).getChildAt(i)));
            }
            node.put("children", children);
        }
        return node;
    }
}
