// Stand-in for the Pangle/CSJ ad SDK, which no registry serves: only the members the app calls.
// The SDK's empty ValueSet constant.
package d.a.a.a.a.a;

import com.bykv.vk.openvk.api.proto.ValueSet;

public class b {
    public static final ValueSet b_3 = new ValueSet() {
        @Override
        public <T> T objectValue(int key, Class<T> cls) {
            return null;
        }

        @Override
        public int intValue(int key) {
            return 0;
        }
    };
}
