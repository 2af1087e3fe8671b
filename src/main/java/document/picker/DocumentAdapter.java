/*
 * Lists FileItem documents in a RecyclerView, one row per item showing name, extension,
 * modification time, size in megabytes and a word or pdf icon. onCreateViewHolder inflates a row,
 * and its holder looks up the five child views once. onBindViewHolder then fills those views from
 * the documents list, which callers replace with setDocuments. Tapping a row reports the click
 * through DocumentReporter and then passes the item to the optional OnSelectListener given at
 * construction. The date and size formatters are created once per adapter and shared by every
 * bind.
 */
package document.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.renbetec.file.FileItem;

import document.report.DocumentReporter;

import com.evrovan.translator.R;

import kotlin.jvm.internal.Intrinsics;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {

    @Override
    public int getItemCount() {
        // The row count follows the current list, so an empty list shows no rows.
        return documents.size();
    }

    /**
     * Receives the FileItem of a tapped row; the call is wired per row in onBindViewHolder.
     */
    public interface OnSelectListener {
        void onSelect(@NotNull FileItem item);
    }

    @Nullable
    public final OnSelectListener getListener() {
        return this.listener;
    }

    @Override
    public void onBindViewHolder(@NotNull DocumentViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Guards against a position past the end of the list, for example after setDocuments
        // swapped in a shorter list before a refresh; such a row is left unbound.
        if (documents.size() > position) {
            FileItem fileItem = documents.get(position);
            holder.getNameText().setText(fileItem.getName());
            holder.getSuffixText().setText(fileItem.getExtension());
            holder.getDateText().setText(dateFormat.format(fileItem.getFile().lastModified()));
            // Converts bytes to megabytes by dividing by 1024 twice: 1,572,864 bytes gives 1.5,
            // shown as "1.5 MB"; a file that does not exist reports length 0 and shows "0 MB".
            float size = (((float) fileItem.getFile().length()) / (float) 1024) / (float) 1024;
            holder.getSizeText().setText(sizeFormat.format(size) + " MB");
            // -1 means no icon was chosen; only the exact, case-sensitive extensions doc, docx and
            // pdf set one.
            int imgRes = -1;
            String extension = fileItem.getExtension();
            // word files share one icon, pdf has its own
            switch (extension.hashCode()) {
                // The switch matches on the hash code first, and each case confirms with equals,
                // so another extension with a colliding hash gets no icon.
                case 99640:
                    if (extension.equals("doc")) {
                        imgRes = R.drawable.document_word_icon;
                    }
                    break;
                case 110834:
                    if (extension.equals("pdf")) {
                        imgRes = R.drawable.document_pdf_icon;
                    }
                    break;
                case 3088960:
                    if (extension.equals("docx")) {
                        imgRes = R.drawable.document_word_icon;
                    }
                    break;
            }
            // With no match the image view is left untouched and keeps its current drawable.
            if (imgRes != -1) {
                holder.getIconImage().setImageResource(imgRes);
            }
            // A new listener on each bind captures this row's fileItem, so a recycled view reports
            // the item it shows now. The click is reported even when no listener is set, and the
            // listener is read at click time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    DocumentReporter.companion.getInstance().reportListItemClick();
                    OnSelectListener selectListener = DocumentAdapter.this.getListener();
                    if (selectListener != null) {
                        selectListener.onSelect(fileItem);
                    }
                }
            });
        }
    }

    @Override
    @NotNull
    public DocumentViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false so RecyclerView adds the row itself while the row still gets the
        // parent's layout params.
        View view = inflater.inflate(R.layout.document_list_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new DocumentViewHolder(view);
    }

    /**
     * Only replaces the list reference and sends no change notification, so rows update once the
     * caller notifies the adapter.
     */
    public final void setDocuments(@NotNull List<FileItem> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.documents = list;
    }

    @NotNull
    public List<FileItem> documents;
    /**
     * The pattern yyyy-MM-dd HH:mm:ss is applied to lastModified milliseconds in the default
     * locale and time zone.
     */
    public final SimpleDateFormat dateFormat;
    /**
     * The pattern keeps at most two decimals and drops trailing zeros: 3.0 shows as 3, 0.5 as 0.5
     * and 2.457 as 2.46.
     */
    public final DecimalFormat sizeFormat;
    @Nullable
    public final OnSelectListener listener;

    /**
     * 单个数据显示 viewHolder
     */
    public final class DocumentViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final TextView getNameText() {
            return this.nameText;
        }

        @NotNull
        public final TextView getSizeText() {
            return this.sizeText;
        }

        @NotNull
        public final TextView getSuffixText() {
            return this.suffixText;
        }

        @NotNull
        public final TextView getDateText() {
            return this.dateText;
        }

        @NotNull
        public final ImageView getIconImage() {
            return this.iconImage;
        }

        @NotNull
        public final TextView suffixText;
        @NotNull
        public final TextView dateText;
        @NotNull
        public final TextView nameText;
        @NotNull
        public final TextView sizeText;
        @NotNull
        public final ImageView iconImage;

        /**
         * The inflated layout must contain all five ids with these view types; a missing id fails
         * the not-null check and a wrong type fails the cast.
         */
        public DocumentViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            final View view = itemView;
            View findViewById = view.findViewById(R.id.document_item_name_tv);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.document_item_name_tv)");
            this.nameText = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.document_item_size_tv);
            Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.document_item_size_tv)");
            this.sizeText = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.document_item_suffix_tv);
            Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.\u2026.document_item_suffix_tv)");
            this.suffixText = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.document_item_date_tv);
            Intrinsics.checkExpressionValueIsNotNull(findViewById4, "itemView.findViewById(R.id.document_item_date_tv)");
            this.dateText = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.document_item_pic_img);
            Intrinsics.checkExpressionValueIsNotNull(findViewById5, "itemView.findViewById(R.id.document_item_pic_img)");
            this.iconImage = (ImageView) findViewById5;
        }
    }

    /**
     * Starts with an empty list, so the adapter shows nothing until setDocuments is called.
     */
    public DocumentAdapter(@Nullable OnSelectListener listener) {
        this.listener = listener;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.sizeFormat = new DecimalFormat("0.##");
        this.documents = new ArrayList();
    }

}
