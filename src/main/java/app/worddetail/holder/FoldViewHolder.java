/*
 * Caches the views of a fold row, its label text and the top divider line, behind final fields and
 * getters. The constructor looks each one up by id once. Casting fold_tv to TextView throws if the
 * layout puts another view type under that id, while the top line is kept as a plain View so any
 * type fits.
 */
package app.worddetail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;

import org.jetbrains.annotations.NotNull;

public final class FoldViewHolder extends RecyclerView.ViewHolder{

    @NotNull
    public final TextView foldText;
    @NotNull
    public final View foldTopLine;


    public FoldViewHolder(@NotNull View convertView) {
        super(convertView);
        View findViewById = convertView.findViewById(R.id.fold_tv);
        foldText = (TextView) findViewById;
        View findViewById2 = convertView.findViewById(R.id.fold_img);
        ImageView imageView = (ImageView) findViewById2;
        View findViewById3 = convertView.findViewById(R.id.fold_top_line);
        foldTopLine = findViewById3;
    }

    @NotNull
    public final View getFoldTopLine() {
        return foldTopLine;
    }

    @NotNull
    public final TextView getFoldText() {
        return foldText;
    }

}
