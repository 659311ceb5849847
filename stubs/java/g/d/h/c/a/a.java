// Stand-in for the TopOn rewarded video adapter type: no ad network behind it.
package g.d.h.c.a;

public class a {
}
