/*
 * View holders that ViewType.getViewHolder builds once and caches in a view's tag, plus a TextView
 * that renders a title above extra lines. MAPVIEW rows get an ImageViewHolder, and every other
 * view type gets a TextViewImageViewHolder.
 */
package com.alsadex.libs.delegateadapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.japanexpopro.R;

public abstract class AbstractViewHolder {

    public static class ImageViewHolder extends AbstractViewHolder {
        public final ImageView imageView;

        /**
         * The inflated root must itself be an ImageView, or the cast throws ClassCastException.
         */
        ImageViewHolder(View view) {
            imageView = (ImageView) view;
        }
    }

    public static class TextViewImageViewHolder extends AbstractViewHolder {
        public final ImageView imageView;
        public final TitleTextView textView;

        /**
         * In the layout, delegate_text must be a TitleTextView, or the inferred cast of
         * findViewById fails.
         */
        TextViewImageViewHolder(View view) {
            imageView = view.findViewById(R.id.delegate_icon);
            textView = view.findViewById(R.id.delegate_text);
        }
    }

    public static class TitleTextView extends TextView {

        /**
         * The AttributeSet constructor lets layouts inflate this view from XML.
         */
        public TitleTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setTitleWithLine(String title, String line) {
            setText(title + "\n" + line);
        }

        public void setTitleWithLines(String title, String[] lines) {
            // Example: title "Hall" with lines ["A", "B"] renders as "Hall\nA\nB".
            setTitleWithLine(title, TextUtils.join("\n", lines));
        }

        public void setTitleOnly(String title) {
            setText(title);
        }
    }
}
