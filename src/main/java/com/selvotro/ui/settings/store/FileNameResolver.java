/*
 * Looks up the upload folder path stored for a cloud provider, using the context given at
 * construction; only code in this package can build it.
 */
package com.selvotro.ui.settings.store;

import android.content.Context;

import com.selvotro.cloud2.CloudProvider;
import com.selvotro.cloud2.UploadFolderStore;

public class FileNameResolver {
  private final Context context;

  FileNameResolver(Context context) {
    this.context = context;
  }

  public String resolveName(CloudProvider provider) {
    return UploadFolderStore.getFolderPath(context, provider);
  }
}
