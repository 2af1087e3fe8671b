/*
 * Abstract base for the simple-meaning binding, holding final references to an audio view, three
 * layouts and seven text views, plus the bindable variables item and eventHandler. A subclass
 * supplies the views from its bindings array in this constructor's order and implements the two
 * setters, which store into these fields and schedule a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import g.l.p.x0.k0.g.e.meaning.SimpleMeaningBean;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.simplemeaning.EventHandler;
import com.calravo.audio.player.view.AudioView;

public abstract class WordDetailBinding extends ViewDataBinding {

    @NonNull
    public final AudioView audioView;
    @NonNull
    public final ConstraintLayout layoutAudio;
    @NonNull
    public final ConstraintLayout layoutDetail;
    @NonNull
    public final ConstraintLayout layoutMore;
    @NonNull
    public final ClickableTextView phoneticText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView posText;
    @NonNull
    public final TextView rarelyText;
    @NonNull
    public final TextView stringText;
    @NonNull
    public final ClickableTextView descText;
    @NonNull
    public final ClickableTextView wordText;
    @Bindable
    public EventHandler eventHandler;
    @Bindable
    public SimpleMeaningBean item;

    public WordDetailBinding(Object bindingComponent, View root, int localFieldCount
        , AudioView audioView
        , ConstraintLayout iconLayout
        , ConstraintLayout layoutAudio
        , ConstraintLayout layoutDetail
        , ConstraintLayout layoutMore
        , ClickableTextView phoneticText
        , TextView valueText
        , TextView posText
        , TextView rarelyText
        , TextView stringText
        , ClickableTextView descText
        , ClickableTextView wordText
    ) {
        // localFieldCount is the number of observed fields the base tracks; the simple-meaning
        // subclass passes 0.
        super(bindingComponent, root, localFieldCount);
        this.audioView = audioView;
        this.layoutAudio = layoutAudio;
        this.layoutDetail = layoutDetail;
        this.layoutMore = layoutMore;
        this.phoneticText = phoneticText;
        this.valueText = valueText;
        this.posText = posText;
        this.rarelyText = rarelyText;
        this.stringText = stringText;
        this.descText = descText;
        this.wordText = wordText;
    }

    /**
     * Implementations must store the handler and request a rebind.
     */
    public abstract void setEventHandler(@Nullable EventHandler EventHandler);

    public abstract void setItem(@Nullable SimpleMeaningBean Item);
}
