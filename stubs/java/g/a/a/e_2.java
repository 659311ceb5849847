// Stand-in for fastjson's JSONObject (shrunk name): reads a parsed com.alibaba.fastjson.JSONObject.
package g.a.a;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class e_2 {
    public final JSONObject object;
    public final Map<String, Object> v;

    public e_2(JSONObject object) {
        this.object = object;
        this.v = object.getInnerMap();
    }

    public int m(String key) {
        return object.getIntValue(key);
    }

    public String q(String key) {
        return object.getString(key);
    }

    public <T> T p(String key, Class<T> type) {
        return object.getObject(key, type);
    }
}
