// Stand-in for AndEngine GLES1's physics extension: the physics world's list of connectors.
package org.anddev.andengine.extension.physics.box2d;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.IShape;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {
	private static final long serialVersionUID = 1L;

	public PhysicsConnector findPhysicsConnectorByShape(final IShape pShape) {
		for(final PhysicsConnector physicsConnector : this) {
			if(physicsConnector.getShape() == pShape) {
				return physicsConnector;
			}
		}
		return null;
	}
}
