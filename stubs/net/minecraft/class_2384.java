// Stand-in for Minecraft's InfestedBlock: a block that hides a silverfish in another block.
package net.minecraft;

public class class_2384 extends class_2248 {
    private final class_2248 regularBlock;

    public class_2384(class_2248 regularBlock) {
        this.regularBlock = regularBlock;
    }

    public class_2248 method_10271() {
        return regularBlock;
    }
}
