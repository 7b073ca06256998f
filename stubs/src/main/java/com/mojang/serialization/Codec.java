// Stand-in for DataFixerUpper's Codec: names how a value is saved; the stand-in saves nothing to disk.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() { };
    Codec<Long> LONG = new Codec<>() { };
    Codec<Float> FLOAT = new Codec<>() { };
    Codec<String> STRING = new Codec<>() { };
}
