/*
 * Makes a font provider reachable in tests. install builds the provider's ProviderInfo and a
 * package that owns it, signed with a certificate read from the app's font certificate resource.
 * It then installs that package in Robolectric's package manager and creates FontsProvider under
 * the same info, so the lookup of the provider's authority, package and signature leads to it.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.support.v4.content.res.FontResourcesParserCompat;

import app.resources.FontCertIds;

import com.google.android.gms.fonts.FontsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of Play services' font provider: the package com.google.android.gms, signed with the certificate
 * the app lists for it, holding the provider stand-in (stubs' FontsProvider) under com.google.android.gms.fonts.
 */
public final class PlayServicesFonts {
  private PlayServicesFonts() {}

  public static void install() {
    Application app = RuntimeEnvironment.getApplication();
    ProviderInfo provider = new ProviderInfo();
    provider.authority = "com.google.android.gms.fonts";
    provider.packageName = "com.google.android.gms";
    provider.name = FontsProvider.class.getName();
    provider.exported = true;
    PackageInfo gms = new PackageInfo();
    gms.packageName = provider.packageName;
    gms.providers = new ProviderInfo[] {provider};
    // readCerts gives lists of certificate bytes; only the first certificate of the first list is
    // used, so the package's signature equals the one the app declares.
    byte[] certificate = FontResourcesParserCompat.readCerts(app.getResources(), FontCertIds.com_google_android_gms_fonts_certs).get(0).get(0);
    gms.signatures = new Signature[] {new Signature(certificate)};
    shadowOf(app.getPackageManager()).installPackage(gms);
    // Passing the same ProviderInfo registers the provider under the authority and package
    // installed above.
    Robolectric.buildContentProvider(FontsProvider.class).create(provider);
  }
}
