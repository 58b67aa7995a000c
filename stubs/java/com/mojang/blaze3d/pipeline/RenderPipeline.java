// Stand-in for Blaze3D's render pipeline: only a name, as nothing is really drawn.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
