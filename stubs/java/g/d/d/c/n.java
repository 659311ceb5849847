// Stand-in for the TopOn ad error: a code, a platform code and a description.
package g.d.d.c;

public class n {
    public final String code;
    public final String platformCode;
    public final String desc;

    public n(String code, String platformCode, String desc) {
        this.code = code;
        this.platformCode = platformCode;
        this.desc = desc;
    }

    /** The full description of the error. */
    public String a() {
        return "code:" + code + " platformCode:" + platformCode + " desc:" + desc;
    }
}
