package f.a;

/**
 * Replacement for the HTTP request library that AppUtils calls, under the names it calls: a(url)
 * starts a GET request builder.
 */
public class a {
    public static f.a.b.a.j a(String url) {
        return new f.a.b.a.j(url);
    }
}
