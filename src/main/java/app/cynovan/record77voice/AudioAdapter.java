/*
 * Feeds a RecyclerView from a list of FileBean that the caller keeps. The constructor stores the
 * list reference, so the caller's later changes show once it calls a notify method. Each position
 * maps to one of three row kinds: a single placeholder when the list is empty, a header row for a
 * bean whose file name is empty, and a file row otherwise. Tapping a file row starts playback.
 * When showOpt is set, file rows also show delete and rename icons whose taps go to the registered
 * ItemOptClickListener with the row position.
 */
package app.cynovan.record77voice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cynovan.record77voice.bean.FileBean;

import java.util.ArrayList;

public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<FileBean> data;

    private static final int TYPE_EMPTY = 0x0;
    private static final int TYPE_NORMAL = 0x1;
    private static final int TYPE_DATE = 0x2;

    /**
     * Set once by the constructor; it decides whether every file row shows its two option icons.
     */
    private boolean showOpt = false;

    public AudioAdapter(Context context, @NonNull ArrayList<FileBean> data) {
        this(context, data, false);
    }

    public AudioAdapter(Context context, @NonNull ArrayList<FileBean> data, boolean showOpt) {
        this.context = context;
        this.data = data;
        this.showOpt = showOpt;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type comes from getItemViewType, and any value other than empty or date falls
        // through to the file layout.
        if (viewType == TYPE_EMPTY) {
            return new VHE(LayoutInflater.from(context).inflate(R.layout.view_empty, parent, false));
        } else if (viewType == TYPE_DATE) {
            return new VHD(LayoutInflater.from(context).inflate(R.layout.item_date, parent, false));
        } else {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_file, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder row has nothing to bind, so VHE holders match neither branch.
        if (holder instanceof VH) {
            VH vh = (VH) holder;
            vh.tv_fileName.setText(data.get(position).getFileName());
            vh.tv_dateTime.setText(data.get(position).getDateTime());

            vh.img_del.setVisibility(showOpt ? View.VISIBLE : View.GONE);
            vh.img_edName.setVisibility(showOpt ? View.VISIBLE : View.GONE);
        } else if (holder instanceof VHD) {
            VHD vhd = (VHD) holder;
            // A header row shows only the bean's date text.
            vhd.tv_yyyyMM.setText(data.get(position).getDateTime());
        }
    }

    public class VHE extends RecyclerView.ViewHolder {

        public VHE(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class VHD extends RecyclerView.ViewHolder {
        TextView tv_yyyyMM;

        public VHD(@NonNull View itemView) {
            super(itemView);

            tv_yyyyMM = itemView.findViewById(R.id.tv_yyyyMM);
        }
    }

    public class VH extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_fileName, tv_dateTime;
        ImageView img_edName, img_del;

        public VH(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            tv_fileName = itemView.findViewById(R.id.tv_fileName);
            tv_dateTime = itemView.findViewById(R.id.tv_dateTime);

            img_edName = itemView.findViewById(R.id.img_edName);
            // The icons are wired once per holder, and the position is read at tap time, so a
            // recycled holder reports the row it currently shows.
            img_edName.setOnClickListener(this::clickEd);
            img_del = itemView.findViewById(R.id.img_del);
            img_del.setOnClickListener(this::clickDel);
        }

        /**
         * Opens the player for the file path of the row this holder shows at the moment of the
         * tap.
         */
        @Override
        public void onClick(View v) {
            Log.e("VACK", "onClick: " + data.get(this.getAdapterPosition()).getFilePath());
            PlayActivity.start(context, data.get(this.getAdapterPosition()).getFilePath());
        }

        public void clickDel(View view) {
            // With no listener set, taps on either icon are ignored.
            if (itemOptClickListener != null) {
                itemOptClickListener.onDelClick(getBindingAdapterPosition());
            }
        }

        public void clickEd(View view) {
            if (itemOptClickListener != null) {
                itemOptClickListener.onEdClick(getBindingAdapterPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the placeholder: 0 beans give 1 row, while 3 beans
        // give 3.
        if (data.size() == 0) {
            return 1;
        }
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This check runs first, so data.get is never called for the placeholder position of an
        // empty list.
        if (data.size() == 0 && position == 0)
            return TYPE_EMPTY;
        if (TextUtils.isEmpty(data.get(position).getFileName()))
            return TYPE_DATE;
        return TYPE_NORMAL;
    }

    private ItemOptClickListener itemOptClickListener;

    public void setItemOptClickListener(ItemOptClickListener itemOptClickListener) {
        this.itemOptClickListener = itemOptClickListener;
    }

    /**
     * Positions are binding positions in the data list; the implementer changes that list and then
     * notifies the adapter.
     */
    public interface ItemOptClickListener {
        void onDelClick(int position);

        void onEdClick(int position);
    }
}
