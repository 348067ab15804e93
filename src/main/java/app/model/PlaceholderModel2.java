/*
 * Declares an empty model that carries only what it inherits from BaseModel.
 */
package app.model;

import com.briretra.baseproject.base.BaseModel;

public final class PlaceholderModel2 extends BaseModel {
}
