package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/** Converts a loaded resource into another resource. */
public interface ResourceConverter {
    Resource convert(Resource resource, Options options);
}
