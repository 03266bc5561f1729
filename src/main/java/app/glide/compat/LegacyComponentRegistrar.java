/*
 * Deprecated contract for adding components to a Glide Registry, given non-null Context, Glide and
 * Registry arguments.
 */
package app.glide.compat;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

@Deprecated
public interface LegacyComponentRegistrar {

  void registerComponents(
      @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);
}
