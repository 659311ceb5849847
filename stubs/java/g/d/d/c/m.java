// Stand-in for TopOn event tracking: records nothing.
package g.d.d.c;

public class m {
    public static void a(String placementId, String format, String action, String step, String extra) {
    }
}
