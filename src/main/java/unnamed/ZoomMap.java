package unnamed;

import java.util.HashMap;

/** Maximum zoom by camera id. */
public final class ZoomMap extends HashMap<String, Float> {
}
