/* Stand-in for the outside hash helper of generated hashCode methods: folds value into result. */
package m;

public final class j_2 {
    private j_2() {
    }

    public static int a(int value, int result, int multiplier) {
        return (result + value) * multiplier;
    }
}
