/*
 * Binds a word-family dictionary entry into a card that contains a nested RecyclerView. When the
 * item at the position is a DictWordFamily, it is flattened into DerivativeBean rows: the family
 * word as root, then each first-level derived word followed at once by its own second-level words,
 * each row carrying the NodeInfo path for DerivativeTreeDelegate. Before the rows are built, a
 * dictionary report is sent when the family has a dictionary name, and the card title switches to
 * a fixed label when the family's from value is 2. Every bind sets a fresh layout manager and
 * adapter on the inner list.
 */
package app.translate.derivative;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.translate.report2.DictReporter;

import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean;
import com.evrovan.translator.texttranslate.data.bean.DictWordFamily;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.BaseCommonUsedDelegate;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.derivative.DerivativeTreeDelegate;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.derivative.TreeNodeHeader.NodeInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.list.delegate.AdapterDelegate;
import ui.list.delegate.DelegateAdapter;
import ui.list.delegate.DelegateViewHolder;
import ui.list.delegate.ListDelegateAdapter;

public class DerivativeDelegate extends BaseCommonUsedDelegate {

    public DerivativeDelegate(@NotNull String con) {
        super();
    }

    @Override
    @NotNull
    public String getModuleTag() {
        return "派生词";
    }

    @Override
    public void bindViewHolder(@Nullable List<AbsDictDataBean> items, int position, @Nullable DelegateViewHolder holder, @Nullable List<? extends Object> payloads) {

        if (holder == null) {
            return;
        }

        // The card stays hidden for a null list, an out-of-range position or any bean type other
        // than DictWordFamily; it is shown only after those checks pass.
        holder.setItemVisible(false);
        AbsDictDataBean data = items != null && position >= 0 && position < items.size() ? items.get(position) : null;
        DictWordFamily family = data instanceof DictWordFamily ? (DictWordFamily) data : null;
        if (family == null) {
            return;
        }

        String dictName = family.getDictName();
        if (dictName != null) { // 词典上报

            String originWord1 = family.getOriginWord();
            if (originWord1 == null) {
                // A missing origin word is reported as an empty string, so the report call always
                // gets non-null arguments.
                originWord1 = "";
            }
            // Runs on every bind, so rebinding the same card reports again.
            DictReporter.INSTANCE.logDictVoiceClose(dictName, originWord1);

        }

        holder.setItemVisible(true);
        TextView titleView = holder.itemView.findViewById(R.id.tvDerivativeModuleTitleIcon);
        // On the first bind the layout's own title text is saved in a tag keyed by the view's id.
        // It is saved only while the tag is empty, so the replacement label can never overwrite
        // it, and a recycled card can get its original title back.
        if (titleView != null && titleView.getTag(R.id.tvDerivativeModuleTitleIcon) == null) {
            titleView.setTag(R.id.tvDerivativeModuleTitleIcon, titleView.getText());
        }
        // A from value of 2 selects the fixed label; any other value restores the saved title.
        if (family.getFrom() == 2) {
            titleView.setText("必考派生词");
        } else if (titleView != null) {
            titleView.setText((CharSequence) titleView.getTag(R.id.tvDerivativeModuleTitleIcon));
        }

        // The root row gets an empty path, which marks it as depth zero.
        ArrayList nodeInfoList = new ArrayList();
        String word = family.getWord();
        String content = family.getMean();
        // Intrinsics.areEqual compares null-safely, so two null words also count as equal.
        boolean isCurrentWord = Intrinsics.areEqual(family.getOriginWord(), family.getWord());
        DerivativeBean rootItem = new DerivativeBean(nodeInfoList, word, content, isCurrentWord);
        rootItem.setDictName(family.getDictName());
        rootItem.noOp(this.getModuleTag());
        rootItem.setOriginWord(family.getOriginWord());
        List displayList = (List)(new ArrayList());
        displayList.add(rootItem);
        List infoList = family.getInfoList();
        if (infoList != null) {
            int i = 0;
            int size = infoList.size();

            while(i < size) {
                DictWordFamily.FamilyInfo word2 = (DictWordFamily.FamilyInfo)infoList.get(i);
                NodeInfo nodeInfo = new NodeInfo(false, false);
                // Marks whether a later sibling follows: with three entries, i = 0 and 1 get true
                // and i = 2 gets false.
                nodeInfo.setHasNext(i < infoList.size() - 1);
                // temp is this first-level row's path. Its NodeInfo object is shared with every
                // child path copied from it, so setting hasChild below, after the row is already
                // in the list, still shows on the row itself.
                ArrayList temp = new ArrayList();
                temp.add(nodeInfo);
                String word1 = word2.getWord();
                String content1 = word2.getMean();
                DerivativeBean derivativeBean = new DerivativeBean(temp, word1, content1, Intrinsics.areEqual(word2.getWord(), family.getOriginWord()));
                derivativeBean.setOriginWord(family.getOriginWord());
                derivativeBean.setDictName(family.getDictName());
                derivativeBean.noOp(this.getModuleTag());
                displayList.add(derivativeBean);
                if (word2 != null) {
                    List subInfoList = word2.getInfoList();
                    if (subInfoList != null) {
                        if (!subInfoList.isEmpty()) {
                            nodeInfo.setHasChild(true);
                        }

                        // Children are appended straight after their parent, giving depth-first
                        // order such as root, A, A1, A2, B, B1.
                        int j = 0;
                        int subSize = subInfoList.size();

                        while(j < subSize) {
                            DictWordFamily.FamilyInfo subWord = (DictWordFamily.FamilyInfo)subInfoList.get(j);
                            NodeInfo nodeInfo2 = new NodeInfo(false, false);
                            nodeInfo2.setHasNext(j < subInfoList.size() - 1);
                            // hasChild reflects whether a third level exists, but only two levels
                            // below the root are ever added as rows.
                            boolean hasChild = false;
                            if (subWord != null) {
                                Collection children = (Collection)subWord.getInfoList();
                                if (children != null) {
                                    hasChild = !children.isEmpty();
                                } else {
                                    hasChild = false;
                                }
                            }

                            nodeInfo2.setHasChild(hasChild);
                            List nodeInfoList2 = (List)(new ArrayList());
                            // Each child gets its own list copied from the parent path plus its
                            // own node. For example, the second child of A gets the path [A's
                            // node, a node whose hasNext is true only if a third child follows].
                            nodeInfoList2.addAll(temp);
                            nodeInfoList2.add(nodeInfo2);
                            content1 = subWord.getWord();
                            String content2 = subWord.getMean();
                            DerivativeBean subRoot = new DerivativeBean((List)nodeInfoList2, content1, content2, Intrinsics.areEqual(subWord.getWord(), family.getOriginWord()));
                            subRoot.noOp(this.getModuleTag());
                            subRoot.setDictName(family.getDictName());
                            subRoot.setOriginWord(family.getOriginWord());
                            displayList.add(subRoot);
                            ++j;
                        }
                    }
                }

                ++i;
            }
        }

        RecyclerView recyclerView = holder.itemView.findViewById(R.id.rlDerivativeList);
        if (recyclerView != null) {
            // A new layout manager replaces any earlier one on every bind.
            recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        }

        RecyclerView recyclerView2 = holder.itemView.findViewById(R.id.rlDerivativeList);
        if (recyclerView2 != null) {
            // Turning nested scrolling off keeps the inner list from scrolling on its own inside
            // the outer scrolling list.
            recyclerView2.setNestedScrollingEnabled(false);
        }

        // The new adapter has a single delegate type for all rows and gets the flat list built
        // above, replacing any adapter from a previous bind.
        DelegateAdapter adapter = (DelegateAdapter)(new ListDelegateAdapter(new AdapterDelegate[]{new DerivativeTreeDelegate()}));
        adapter.setData(displayList);
        RecyclerView recyclerView3 = holder.itemView.findViewById(R.id.rlDerivativeList);
        if (recyclerView3 != null) {
            recyclerView3.setAdapter((RecyclerView.Adapter)adapter);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_delegate_derivative;
    }

}
