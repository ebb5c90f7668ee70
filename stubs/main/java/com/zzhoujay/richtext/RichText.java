// Stand-in for the RichText library (com.zzhoujay.richtext), which no registry serves: android.text.Html
// renders the text into the TextView, links open on tap, and a tap on an image hands all image urls to imageClick.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RichText {

    public interface OnImageClickListener {
        void imageClicked(List<String> imageUrls, int position);
    }

    private final String source;
    private OnImageClickListener imageClick;

    private RichText(String source) {
        this.source = source;
    }

    /** Html draws images from their tags at once and keeps no image cache, so there is nothing to set up. */
    public static void initCacheDir(Context context) {
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public RichText imageClick(OnImageClickListener imageClick) {
        this.imageClick = imageClick;
        return this;
    }

    public void into(TextView textView) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        List<String> urls = new ArrayList<>();
        for (ImageSpan image : images) urls.add(image.getSource());
        for (int i = 0; imageClick != null && i < images.length; i++) {
            int position = i;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    imageClick.imageClicked(urls, position);
                }
            }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
    }
}
