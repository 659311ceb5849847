// Stand-in for fastjson's TypeUtils (shrunk name): hands on to com.alibaba.fastjson.util.TypeUtils.
package g.a.a.k;

import com.alibaba.fastjson.util.TypeUtils;

public class d_2 {
    public static Boolean e(Object value) {
        return TypeUtils.castToBoolean(value);
    }
}
