// Stand-in for the BIGO Ads SDK's sg.bigo.ads.ConsentOptions (not served).
package sg.bigo.ads;

public enum ConsentOptions { GDPR, CCPA, LGPD }
