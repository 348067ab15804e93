/*
 * A BaseModel subclass with no members of its own; it has only what BaseModel provides.
 */
package app.model;

import com.briretra.baseproject.base.BaseModel;

public final class PlaceholderModel extends BaseModel {
}
