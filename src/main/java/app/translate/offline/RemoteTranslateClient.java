/*
 * Extends the service connection with a one-shot connect callback and a step that hands the
 * repository's model list to the remote service. TranslateManager connects through
 * connect(context, callback) and calls loadRemoteModels at the start of its batch and pair-switch
 * tasks.
 */
package app.translate.offline;

import android.content.Context;
import android.os.RemoteException;

import com.evrovan.translate.service.TranslateModel;

import app.translate.remote.TranslateCallback;
import app.translate.remote.TranslateConnection;
import translate.model.source.TranslateModelRepository;

import java.util.List;

public class RemoteTranslateClient extends TranslateConnection {


  public ResultCallback connectCallback;

  public RemoteTranslateClient(TranslateCallback callback) {
    super(callback);
  }


  @Override
  public void preloadModels() {
    // Answers the callback stored by connect once, then clears it so a repeated call does nothing.
    if (connectCallback != null) {
      connectCallback.onResult(true);
      connectCallback = null;
    }
  }

  @Deprecated
  @Override
  public void loadModels(String from, String to, ResultCallback callback) {

  }


  public void connect(Context context, ResultCallback callback) {
    // Stored before connecting, so it is in place whenever preloadModels runs. A later connect
    // replaces a callback that has not yet been answered.
    this.connectCallback = callback;
    connect(context);
  }

  public boolean loadRemoteModels() {

    final List<TranslateModel> models =
        TranslateModelRepository.getInstance().loadModels(context);
    // Missing or empty models give false without a remote call. ready is set once loadModels
    // returns, whatever it returns.
    if (service != null && models != null && !models.isEmpty()) {
      try {
        final boolean b = service.loadModels(models);
        ready = true;
        return b;
      } catch (RemoteException e) {
        e.printStackTrace();
        return false;
      } catch (NullPointerException e) {
        e.printStackTrace();
        return false;
      }
    } else {
      return false;
    }
  }

}
