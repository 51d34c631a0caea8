package com.zentenia.boxes;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.shape.Shape;

/**
 * A background of pictures that move by their own factors as the parallax values change: each picture is
 * offset from where it started by value times factor, on both axes.
 */
public class ParallaxBackground2d extends ColorBackground {
	protected final ArrayList<ParallaxBackground2dEntity> mParallaxEntities = new ArrayList<ParallaxBackground2dEntity>();

	public ParallaxBackground2d(float pRed, float pGreen, float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	public void addParallaxEntity(ParallaxBackground2dEntity pParallaxEntity) {
		mParallaxEntities.add(pParallaxEntity);
	}

	protected void setParallaxValue(float pParallaxValueX, float pParallaxValueY) {
		for (ParallaxBackground2dEntity entity : mParallaxEntities) {
			entity.mShape.setPosition(entity.mStartX + pParallaxValueX * entity.mParallaxFactorX, entity.mStartY + pParallaxValueY * entity.mParallaxFactorY);
		}
	}

	public static class ParallaxBackground2dEntity {
		final float mParallaxFactorX;
		final float mParallaxFactorY;
		final Shape mShape;
		final float mStartX;
		final float mStartY;

		public ParallaxBackground2dEntity(float pParallaxFactorX, float pParallaxFactorY, Shape pShape) {
			mParallaxFactorX = pParallaxFactorX;
			mParallaxFactorY = pParallaxFactorY;
			mShape = pShape;
			mStartX = pShape.getX();
			mStartY = pShape.getY();
		}
	}
}
