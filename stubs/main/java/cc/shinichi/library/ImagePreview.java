// Stand-in for the ImagePreview library (cc.shinichi.library), which no registry serves: a full-screen Dialog
// pages through the images (ViewPager2, one ImageView each, loaded by Glide) from the given index; Back closes it.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {

    private static final ImagePreview instance = new ImagePreview();

    private Context context;
    private List<String> imageList = new ArrayList<>();
    private int index;
    private boolean enableDragClose;

    public static ImagePreview getInstance() {
        return instance;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = new ArrayList<>(imageList);
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    /** Without a drag gesture here, a tap on the image closes the preview when this is on. */
    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        this.enableDragClose = enableDragClose;
        return this;
    }

    /** There is no download button to show. */
    public ImagePreview setShowDownButton(boolean showDownButton) {
        return this;
    }

    public void start() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        List<String> images = imageList;
        boolean tapCloses = enableDragClose;
        ViewPager2 pager = new ViewPager2(context);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView view = new ImageView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (tapCloses) view.setOnClickListener(v -> dialog.dismiss());
                return new RecyclerView.ViewHolder(view) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Glide.with(holder.itemView).load(images.get(position)).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
        pager.setCurrentItem(index, false);
        dialog.setContentView(pager);
        dialog.show();
    }
}
