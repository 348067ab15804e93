/*
 * Exposes app files through the androidx FileProvider, adding no behaviour of its own.
 */
package com.briretra.advert.provider;

import androidx.core.content.FileProvider;

public class AdFileProvider extends FileProvider {
}
