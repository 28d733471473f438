// Stand-in for Minecraft's AttributeModifier: an amount and how it applies.
package net.minecraft.world.entity.ai.attributes;

/**
 * Ignores the name, which Minecraft keeps, and has no UUID.
 */
public class AttributeModifier {
    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }

    private final double amount;
    private final Operation operation;

    public AttributeModifier(String name, double amount, Operation operation) {
        this.amount = amount;
        this.operation = operation;
    }

    public Operation m_22217_() { return operation; }

    public double m_22218_() { return amount; }
}
