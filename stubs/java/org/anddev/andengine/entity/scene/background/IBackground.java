// Stand-in for AndEngine GLES1 (org.anddev.andengine): what a scene shows behind its layers.
package org.anddev.andengine.entity.scene.background;

public interface IBackground {
}
