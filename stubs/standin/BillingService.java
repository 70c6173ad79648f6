package standin;

/**
 * Plain stand-in for in-app billing: no store is reached and every purchase answers unpaid, unless
 * a test's own call marks it paid.
 */
public class BillingService {
    private static boolean paidForTest;

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public boolean purchase(String productId) {
        return paidForTest;
    }
}
