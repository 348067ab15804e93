/*
 * Adds nothing to FileProvider; a separate class to declare another provider.
 */
package com.briretra.pictureedit.provider;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
