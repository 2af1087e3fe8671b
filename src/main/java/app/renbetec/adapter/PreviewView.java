/*
 * Screen contract driven by the presenter: it supplies a Context for dialogs and document opening,
 * and shows preview items or one status state.
 */
package app.renbetec.adapter;

import android.content.Context;

import app.renbetec.adapter.RenbeTec.PreviewInfo.PreviewItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PreviewView {
   @NotNull
   Context getContext();

   void showData(@NotNull List<PreviewItem> items);

   void showDownloading();

   void showError();

   void showLoading();

   void showNoMore();

   void showOtherApp();

   void showSaveState();
}
