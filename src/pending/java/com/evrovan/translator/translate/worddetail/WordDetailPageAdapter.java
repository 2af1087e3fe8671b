/*
 * Supplies a view pager with one WordDetailFragment per list entry, each built from only its page
 * index and the current word; the list itself only sets the page count. setData swaps the list and
 * word and notifies the pager, and getItemPosition then makes the pager rebuild every page so they
 * show the new word. Page titles join a prefix with the one-based page number, which is drawn
 * smaller and raised.
 */
package com.evrovan.translator.translate.worddetail;

import android.graphics.Typeface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class WordDetailPageAdapter extends FragmentStatePagerAdapter {
    private List<String> items = new ArrayList<>();
    private String word = "";
    private String titlePrefix = "";

    public WordDetailPageAdapter(FragmentManager fragmentManager, List<String> items, 
            String word, String titlePrefix) {
        super(fragmentManager);
        setData(items, word);
        this.titlePrefix = titlePrefix;
    }

    @Override
    public Fragment getItem(int position) {
        return WordDetailFragment.newInstance(position, word);
    }

    /**
     * A null list becomes an empty one, so getCount yields zero pages rather than failing.
     */
    public void setData(List<String> items, String word) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.word = word;
        this.items = items;
        notifyDataSetChanged();
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        SpannableString spannableString = new SpannableString(titlePrefix + (position + 1));
        // Position 9 or more means a page number of at least 10, so the last two characters are
        // the digits; for prefix "D" at position 9 the title is "D10", with "10" raised and "D"
        // bold.
        if (position>=9) {
            spannableString.setSpan(new SuperscriptSpan(), spannableString.length() - 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.7f), spannableString.length() - 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            spannableString.setSpan(new SuperscriptSpan(), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.7f), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged recreate all fragments instead
        // of keeping ones that hold the old word.
        return POSITION_NONE;
    }
}
