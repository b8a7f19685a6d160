// Stand-in for Minecraft's CycleButton: "Name: Value", each click moves to the next value.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values,
            Function<T, Component> valueText, T value, OnValueChange<T> onValueChange) {
        super(x, y, width, height, Component.empty());
        this.name = name;
        this.values = values;
        this.valueText = valueText;
        this.onValueChange = onValueChange;
        this.value = value;
        setMessage(label());
    }

    public static Builder<Boolean> booleanBuilder(Component on, Component off) {
        return new Builder<>(List.of(true, false), value -> value ? on : off);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // Always steps forward; Minecraft's CycleButton steps backward when Shift is held.
        value = values.get((values.indexOf(value) + 1) % values.size());
        setMessage(label());
        onValueChange.onValueChange(this, value);
    }

    private Component label() {
        return Component.literal(name.getString() + ": " + valueText.apply(value).getString());
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final Function<T, Component> valueText;
        private T initialValue;

        private Builder(List<T> values, Function<T, Component> valueText) {
            this.values = values;
            this.valueText = valueText;
            this.initialValue = values.get(0);
        }

        public Builder<T> withInitialValue(T value) {
            this.initialValue = value;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, values, valueText, initialValue, onValueChange);
        }
    }
}
