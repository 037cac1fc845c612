/*
 * Builds mediation network configurations from JSON. A network name is resolved to a descriptor
 * from the registry or from a "<name>.bmnetwork" asset, and the descriptor's class is created
 * reflectively through a Map constructor. createNetworkFromJson calls createNetwork and then
 * attaches per-format ad-unit settings. On failure both methods log and return null rather than
 * throwing.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import io.bidmachine.AdFormat;
import io.bidmachine.NetworkConfig;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NetworkConfigLoader {
    /**
     * These keys are stripped from every settings map before it reaches the network class or
     * withMediationConfig, so only network-specific settings are passed on.
     */
    public static final String[] requiredKeys = {"network", "format", "ad_units"};

    public static NetworkConfig createNetwork(Context context, String str, Map map) {
        NetworkDescriptor descriptor;
        ConcurrentHashMap concurrentHashMap = NetworkRegistry.networks;
        // The registry is consulted first; only on a miss is the asset read, so a name "foo" reads
        // "foo.bmnetwork".
        if (concurrentHashMap.containsKey(str)) {
            descriptor = (NetworkDescriptor) concurrentHashMap.get(str);
        } else {
            try {
                AssetManager assets = context.getAssets();
                if (assets != null) {
                    descriptor = NetworkRegistry.readFromAssets(assets, str + ".bmnetwork");
                } else {
                    descriptor = null;
                }
            } catch (Exception unused) {
                descriptor = null;
            }
        }
        if (descriptor == null) {
            return null;
        }
        try {
            // The named class must be loadable and have a public constructor taking a Map;
            // otherwise the failure is caught below and logged with code 17.
            Constructor<?> constructor = Class.forName(descriptor.className).getConstructor(Map.class);
            // The caller's map is mutated in place. If a removal throws, the map is still passed
            // on with whatever keys remain.
            if (map != null) {
                try {
                    for (String str2 : requiredKeys) {
                        map.remove(str2);
                    }
                } catch (Exception unused2) {
                }
            }
            // A null map is passed to the constructor as null.
            return (NetworkConfig) constructor.newInstance(map);
        } catch (Throwable th) {
            SdkLogger.log(new NetworkLogMessage(str, 17));
            SdkLogger.logError(th);
            return null;
        }
    }

    public static NetworkConfig createNetworkFromJson(Context context, JSONObject jSONObject) {
        String str;
        Throwable th;
        // A null context returns null without logging anything.
        if (context == null) {
            return null;
        }
        String str2 = null;
        try {
            // A missing "network" key throws here, before a name is known, so the outer handler
            // logs code 16 with a null name.
            String string = jSONObject.getString("network");
            try {
                // The whole top-level object, minus the required keys, becomes the network's
                // constructor settings.
                NetworkConfig createNetwork = createNetwork(context, string, JsonConverter.toMap(jSONObject));
                if (createNetwork == null) {
                    return null;
                }
                // A missing "ad_units" array throws here and discards the network just created.
                JSONArray jSONArray = jSONObject.getJSONArray("ad_units");
                for (int i = 0; i < jSONArray.length(); i++) {
                    try {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        AdFormat byRemoteName = AdFormat.byRemoteName(jSONObject2.getString("format"));
                        // An unrecognised format is logged with code 15 and skipped, and the loop
                        // continues with the next unit.
                        if (byRemoteName == null) {
                            SdkLogger.log(new NetworkLogMessage(string, 15));
                        } else {
                            HashMap n = JsonConverter.toMap(jSONObject2);
                            try {
                                for (String str3 : requiredKeys) {
                                    n.remove(str3);
                                }
                            } catch (Exception unused) {
                            }
                            createNetwork.withMediationConfig(byRemoteName, n);
                        }
                    } catch (Throwable th2) {
                        str = string;
                        th = th2;
                        str2 = str;
                        SdkLogger.log(new NetworkLogMessage(str2, 16));
                        SdkLogger.logError(th);
                        return null;
                    }
                }
                // Success is logged only after every ad unit has been processed.
                SdkLogger.log(new NetworkAdapterBridge(createNetwork, 4));
                return createNetwork;
            } catch (Throwable th3) {
                str = string;
                th = th3;
                str2 = str;
                SdkLogger.log(new NetworkLogMessage(str2, 16));
                SdkLogger.logError(th);
                return null;
            }
        } catch (Throwable th4) {
            th = th4;
            SdkLogger.log(new NetworkLogMessage(str2, 16));
            SdkLogger.logError(th);
            return null;
        }
    }
}
