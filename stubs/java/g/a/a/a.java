// Stand-in for fastjson's JSON (shrunk name): hands on to com.alibaba.fastjson.JSON.
package g.a.a;

import com.alibaba.fastjson.JSON;

public class a {
    public static String j(Object value) {
        return JSON.toJSONString(value);
    }

    public static e_2 d(String text) {
        return new e_2(JSON.parseObject(text));
    }
}
