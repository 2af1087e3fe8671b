/*
 * Feeds ViewPager2 one or two document preview pages. With twoPages, position 0 is a contrast
 * preview and position 1 a picture preview; otherwise the single page is a picture preview. Every
 * created fragment gets the shared presenter and is recorded in fragments.
 */
package doc.preview.bottom;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.evrovan.translator.doctranslate_v2.preview.BaseRenbeTecFragment;
import com.evrovan.translator.doctranslate_v2.preview.DocContrastPreviewFragment;
import com.evrovan.translator.doctranslate_v2.preview.DocPicturePreviewFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import translator.report.TranslatorReporter;

public final class PreviewPagerAdapter extends FragmentStateAdapter {

    /**
     * Fixed at construction; it decides both the page count and which fragment each position gets.
     */
    public final boolean twoPages;

    @NotNull
    public final IRenbeTecPresenter presenter;

    /**
     * Because createFragment clears this list first, it holds at most the one fragment created
     * most recently.
     */
    @NotNull
    public List<BaseRenbeTecFragment> fragments = new ArrayList<BaseRenbeTecFragment>();

    public PreviewPagerAdapter(@NotNull FragmentActivity fa, boolean twoPages, @NotNull IRenbeTecPresenter presenter) {
        super(fa);

        this.twoPages = twoPages;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return twoPages ? 2 : 1;
    }

    @NotNull
    @Override
    public Fragment createFragment(int position) {
        // For example, if the pager creates page 0 and then page 1, only the picture fragment
        // remains in the list afterwards.
        fragments.clear();
        Fragment fragment;
        if (!twoPages) {
            // The auto-save report is sent only in single-page mode, each time that page's
            // fragment is created.
            TranslatorReporter.Companion.getInstance().reportAutoSave(false);
            BaseRenbeTecFragment previewFragment = new DocPicturePreviewFragment();
            fragments.add(previewFragment);
            fragment = previewFragment.setPresenter(presenter);
            return fragment;
        } else {
            BaseRenbeTecFragment previewFragment;
            switch (position) {
                case 0:
                    previewFragment = new DocContrastPreviewFragment();
                    fragments.add(previewFragment);
                    fragment = previewFragment.setPresenter(presenter);
                    return fragment;
                case 1:
                    previewFragment = new DocPicturePreviewFragment();
                    fragments.add(previewFragment);
                    fragment = previewFragment.setPresenter(presenter);
                    return fragment;
                // getItemCount never exceeds 2, so the pager asks only for positions 0 and 1; any
                // other position falls back to a contrast preview.
                default:
                    previewFragment = new DocContrastPreviewFragment();
                    fragments.add(previewFragment);
                    fragment =  previewFragment.setPresenter(presenter);
                    return fragment;
            }
        }
    }

    /**
     * Returns the live list itself, whose contents change on the next createFragment call.
     */
    @NotNull
    public final List<BaseRenbeTecFragment> getFragments() {
        return fragments;
    }
}
