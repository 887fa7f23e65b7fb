// Stands in for Firebase Installations' auth-token result, which unnamed/InstallationResponseValue only holds,
// compares and prints (no member of it is called).
package unnamed;

public class AuthToken {
}
