// Stand-in for the AdMob reward listener: never called, no reward is ever earned.
package g.l.b.c.a;

public interface o {
}
