// Stand-in for Minecraft's PoseStack: one pose, no transforms.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class PoseStack {
    private final Pose pose = new Pose();

    public Pose m_85850_() { return pose; }

    public static final class Pose {
        public final Matrix4f pose = new Matrix4f();
        public final Matrix3f normal = new Matrix3f();
    }
}
