// Stand-in for Mojang's RenderPipeline: the named GPU pipeline a draw uses.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
