/*
 * Adapter for film and TV example lines: it stores the languages, query and container, then
 * registers one FilmBilingualItemDelegate built from them.
 */
package translate.dict.filmbilingual;

import com.evrovan.translator.texttranslate.data.bean.DictFilmBilingual;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ui.list.delegate.ListDelegateAdapter;

/**
 * 影视剧例句（电影剧照）
 *
 */
public final class FilmBilingualAdapter extends ListDelegateAdapter<List<? extends DictFilmBilingual.FilmBilingualBean>> {

    public @NotNull String from;
    public @NotNull String to;
    public @NotNull String query;
    public @NotNull String content;

    public FilmBilingualAdapter(@NotNull String from, @NotNull String to, @NotNull String query, @NotNull String con){
        this.from = from;
        this.to = to;
        this.query = query;
        this.content = con;
        // The fourth argument becomes both content and container in the delegate.
        getDelegatesManager().addDelegate(new FilmBilingualItemDelegate(this.from, this.to, this.query, content));
    }

    /**
     * The three-argument form (the Japanese/Korean page) uses container "2", like the
     * no-argument form.
     */
    public FilmBilingualAdapter(@NotNull String from, @NotNull String to, @NotNull String query){
        this(from, to, query, "2");
    }

    public FilmBilingualAdapter(){
        // Uses empty languages and query, with container "2" as in the three-argument form.
        this("", "", "", "2");
    }

}
