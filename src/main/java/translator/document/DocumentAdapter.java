/*
 * RecyclerView adapter that shows a list of FileNameInfo entries, one row per file. Each row has
 * the base name, extension, last-modified time, size in megabytes and, for Word or PDF files, an
 * icon. onCreateViewHolder inflates document_list_item, and DocumentViewHolder looks up the row's
 * five child views once. onBindViewHolder then fills those views from the item at the bound
 * position. A row tap first reports the click through DocumentReporter and then passes the
 * FileNameInfo to the optional listener given to the constructor. setItems only swaps the list
 * reference and calls no notify method.
 */
package translator.document;

import com.evrovan.translator.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.docs.finder.FileNameInfo;
import document.report.DocumentReporter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// 适配器
public final class DocumentAdapter extends RecyclerView.Adapter<translator.document.DocumentAdapter.DocumentViewHolder> {

    // 文档对象
    @NotNull
    public List<FileNameInfo> items;

    // 日期格式
    public final SimpleDateFormat dateFormat;

    // 文件大小格式
    public final DecimalFormat sizeFormat;

    /**
     * Can be null. Row taps are then still reported but reach no listener.
     */
    @Nullable
    public final translator.document.DocumentAdapter.ItemSelectListener listener;

    // 获取监听
    @Nullable
    public final translator.document.DocumentAdapter.ItemSelectListener getListener() {
        return this.listener;
    }

    // 构造方法
    public DocumentAdapter(@Nullable translator.document.DocumentAdapter.ItemSelectListener listener) {
        super();
        this.listener = listener;

        // 格式化器初始化
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The pattern 0.## keeps at most two fraction digits and drops trailing zeros, so 1.50
        // prints as 1.5 and 2.00 as 2.
        this.sizeFormat = new DecimalFormat("0.##");

        // 新建文件存储列表，用于存储所有的文件
        this.items = new ArrayList();
    }


    @Override
    public void onBindViewHolder(@NotNull final translator.document.DocumentAdapter.DocumentViewHolder holder, int position) {
        // A position at or past the end of the list binds nothing, and the row keeps whatever it
        // showed before.
        if (this.items.size() > position) {
            final FileNameInfo info = (FileNameInfo)this.items.get(position);
            holder.getNameView().setText((CharSequence)info.getBaseName());
            holder.getSuffixView().setText((CharSequence)info.getExtension());
            // lastModified gives milliseconds since the epoch, formatted here in the default time
            // zone. A file that does not exist yields 0.
            holder.getDateView().setText((CharSequence)this.dateFormat.format(info.getFile().lastModified()));
            // Bytes are divided by 1024 twice in float arithmetic. For example, 1,572,864 bytes
            // gives 1.5 and is shown as 1.5 MB, while 10,000 bytes gives about 0.0095 and is shown
            // as 0.01 MB.
            float sizeMb = info.getFile().length() / 1024.0F / 1024.0F;
            TextView sizeView = holder.getSizeView();
            StringBuilder sizeText = new StringBuilder();
            sizeText.append(this.sizeFormat.format((double)sizeMb));
            sizeText.append(" MB");
            sizeView.setText((CharSequence)sizeText.toString());
            String extension = info.getExtension();
            int extensionHash = extension.hashCode();
            // doc/docx 与 pdf 使用不同图标，其他类型不设置
            int iconRes;
            // The hash comparisons only choose a branch; the equals call inside each branch makes
            // the final decision. An extension that merely shares a hash with one of the literals
            // still ends at -1.
            if (extensionHash != 99640) {
                if (extensionHash != 110834) {
                    if (extensionHash == 3088960 && extension.equals("docx")) {
                        iconRes = R.drawable.icon_document_list_item_word;
                    } else {
                        iconRes = -1;
                    }
                } else if (extension.equals("pdf")) {
                    iconRes = R.drawable.icon_document_list_item_pdf;
                } else {
                    iconRes = -1;
                }
            } else if (extension.equals("doc")) {
                iconRes = R.drawable.icon_document_list_item_word;
            } else {
                iconRes = -1;
            }

            // -1 marks an extension without an icon. In that case setImageResource is skipped and
            // the view keeps the image it already had.
            if (iconRes != -1) {
                holder.getIconView().setImageResource(iconRes);
            }

            // A new listener is attached on every bind. It captures this position's info and
            // replaces the listener left from the row's previous item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // The click is reported before the listener runs, and it is reported even when
                    // there is no listener.
                    DocumentReporter.companion.getInstance().reportListItemClick();
                    ItemSelectListener selectListener = DocumentAdapter.this.getListener();
                    if (selectListener != null) {
                        selectListener.onSelect(info);
                    }

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    @NotNull
    public translator.document.DocumentAdapter.DocumentViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. Passing parent still
        // gives the row correct layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_list_item, parent, false);
        DocumentAdapter.DocumentViewHolder viewHolder;
        viewHolder = new DocumentAdapter.DocumentViewHolder(view);
        return viewHolder;
    }

    public final void setItems(@NotNull List<FileNameInfo> items) {
        this.items = items;
    }

    /**
     * Keeps the five views of one row so that binding does not search the view hierarchy again.
     */
    public final class DocumentViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final TextView nameView;
        @NotNull
        public final TextView dateView;
        @NotNull
        public final TextView sizeView;
        @NotNull
        public final TextView suffixView;
        @NotNull
        public final ImageView iconView;

        @NotNull
        public final TextView getNameView() {
            return this.nameView;
        }

        @NotNull
        public final TextView getDateView() {
            return this.dateView;
        }

        @NotNull
        public final TextView getSizeView() {
            return this.sizeView;
        }

        @NotNull
        public final TextView getSuffixView() {
            return this.suffixView;
        }

        @NotNull
        public final ImageView getIconView() {
            return this.iconView;
        }

        public DocumentViewHolder(@NotNull View itemView) {
            super(itemView);
            // Each id is looked up in the inflated row and cast to its view class. An id whose
            // view has another class fails here with ClassCastException.
            View found = itemView.findViewById(R.id.document_item_name_tv);
            this.nameView = (TextView)found;
            found = itemView.findViewById(R.id.document_item_date_tv);
            this.dateView = (TextView)found;
            found = itemView.findViewById(R.id.document_item_size_tv);
            this.sizeView = (TextView)found;
            found = itemView.findViewById(R.id.document_item_suffix_tv);
            this.suffixView = (TextView)found;
            found = itemView.findViewById(R.id.document_item_pic_img);
            this.iconView = (ImageView)found;
        }
    }

    /**
     * Receives the tapped row's FileNameInfo, which is the same object held in the adapter's list.
     */
    public interface ItemSelectListener {
        void onSelect(@NotNull FileNameInfo info);
    }
}
