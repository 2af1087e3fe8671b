/*
 * Binds usage entries into list rows, each showing a part-of-speech label and an interpretation
 * parsed from markup. The interpretation goes through the RarelyWordHighlighter when that source
 * is enabled and is set directly otherwise, so setUsualInfoSource must be called before any row
 * with text is bound.
 */
package app.translate.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.data.bean.UsualInfo;

import ui.list.decor.DirectListDataSource;
import g.l.p.rarewords.RarelyWordHighlighter;
import app.translate.format.MarkupParser;

public class UsualInfoAdapter extends DirectListDataSource<UsualInfo> {
    public Activity activity;

    public UsualInfoAdapter(Activity act) {
        activity = act;
    }

    @Override
    public View createItemView(Context context, ViewGroup parent) {
        // Inflates from the parent's context rather than the supplied one, without attaching to
        // the parent.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.each_usual_info, parent, false);
    }

    @Override
    public void bindItem(View itemView, int index) {
        UsualInfo info = items.get(index);
        TextView posTv = (TextView) itemView.findViewById(R.id.tv_each_pos);
        TextView interpretationTv = (TextView) itemView.findViewById(R.id.tv_each_interpration);
        // Stays empty when there is no part of speech, so nothing is prefixed to the
        // interpretation.
        String pos = "";
        if (!TextUtils.isEmpty(info.getPos())) {
            posTv.setText(info.getPos());
            pos = info.getPos();
        } else {
            posTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getValueString())) {
            if (usualInfoSource.isEnabled()) {
                // The text is the part of speech followed directly by the parsed markup, with no
                // separator: pos "n." and value text "fruit" give "n.fruit", with the value's
                // styling kept.
                usualInfoSource.setHighlightedText(interpretationTv,
                        TextUtils.concat(pos, MarkupParser.getInstance().toSpannable(info.getValueString())), activity);
            } else {
                interpretationTv.setText(TextUtils.concat(pos, MarkupParser.getInstance().toSpannable(info.getValueString())));
            }
        } else {
            interpretationTv.setVisibility(View.GONE);
        }
    }

    /**
     * Highlighter for interpretations; bindItem calls it without a null check whenever a value is
     * present.
     */
    public RarelyWordHighlighter usualInfoSource;

    public void setUsualInfoSource(RarelyWordHighlighter usualInfoSource) {
        this.usualInfoSource = usualInfoSource;
    }
}
