// Stand-in for the PrimeKit token library (com.pwsdk.primekit.PrimeKit): its web-token encryption
// with the app secret. The stand-in hands the token back unchanged (the local server reads it as is).
package com.pwsdk.primekit;

public class PrimeKit {
    public String primekitWebtokenEncrypt(String token, String secret) {
        return token;
    }
}
