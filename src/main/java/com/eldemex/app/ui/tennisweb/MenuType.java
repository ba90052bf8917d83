/*
 * Declares five menu variants as plain enum constants with no fields or behavior.
 */
package com.eldemex.app.ui.tennisweb;

public enum MenuType {
    NONE, TEXT, SHARE, FAVORITE, SHARE_FAVORITE
}
