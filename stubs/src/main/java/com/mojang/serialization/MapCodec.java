// Stand-in for DataFixerUpper's MapCodec: the type a block's codec has; nothing is serialised through it here.
package com.mojang.serialization;

public class MapCodec<A> {
}
