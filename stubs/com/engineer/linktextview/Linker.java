/* Stand-in for the LinkTextView library's Linker (no registry serves it): puts a text into a
 * TextView with each occurrence of each link as a clickable span in the link colour. */
package com.engineer.linktextview;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class Linker {

    public interface OnLinkClickListener {
        void onClick(View view, String content);
    }

    public static class Builder {
        private String content;
        private TextView textView;
        private List<String> links;
        private int linkColor;
        private OnLinkClickListener listener;

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder textView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public Builder links(List<String> links) {
            this.links = links;
            return this;
        }

        public Builder linkColor(int linkColor) {
            this.linkColor = linkColor;
            return this;
        }

        public Builder addOnLinkClickListener(OnLinkClickListener listener) {
            this.listener = listener;
            return this;
        }

        public void apply() {
            SpannableString text = new SpannableString(content);
            for (String link : links) {
                for (int start = content.indexOf(link); start >= 0; start = content.indexOf(link, start + link.length())) {
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) listener.onClick(view, link);
                        }

                        @Override
                        public void updateDrawState(TextPaint paint) {
                            paint.setColor(linkColor);
                        }
                    }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
