package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView.Adapter over RecyclerHolder rows. */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerHolder> {
}
