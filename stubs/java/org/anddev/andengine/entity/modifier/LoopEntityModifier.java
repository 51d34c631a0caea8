// Stand-in for AndEngine GLES1 (org.anddev.andengine): runs an entity modifier a number of times.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.LoopModifier;

public class LoopEntityModifier extends LoopModifier<IEntity> implements IEntityModifier {
	public interface ILoopEntityModifierListener extends ILoopModifierListener<IEntity> {
	}

	public LoopEntityModifier(final IEntityModifierListener pEntityModifierListener, final int pLoopCount, final ILoopEntityModifierListener pLoopModifierListener, final IEntityModifier pEntityModifier) {
		super(pEntityModifierListener, pLoopCount, pLoopModifierListener, pEntityModifier);
	}
}
