// Stand-in for AndEngine GLES1's physics extension: a physics world that steps in fixed time steps, handing the work to jbox2d.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class FixedStepPhysicsWorld extends PhysicsWorld {
	private static final int MAX_STEPS_PER_UPDATE = 10;

	private final float mTimeStep;
	private float mSecondsElapsedAccumulator;

	public FixedStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep) {
		super(pGravity, pAllowSleep);
		this.mTimeStep = 1.0f / pStepsPerSecond;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mSecondsElapsedAccumulator += pSecondsElapsed;
		int steps = 0;
		while(this.mSecondsElapsedAccumulator >= this.mTimeStep && steps < MAX_STEPS_PER_UPDATE) {
			this.mWorld.step(this.mTimeStep, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
			this.mSecondsElapsedAccumulator -= this.mTimeStep;
			steps++;
		}
		// After a long stall, drop the backlog rather than catch up over many frames.
		if(steps == MAX_STEPS_PER_UPDATE) {
			this.mSecondsElapsedAccumulator = 0;
		}
		this.updatePhysicsConnectors(pSecondsElapsed);
	}
}
