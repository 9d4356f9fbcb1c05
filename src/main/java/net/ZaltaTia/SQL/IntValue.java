/*
 * Column size as a Value; a size of zero or less prints no size.
 */
package net.ZaltaTia.SQL;

public class IntValue extends Value {

    int size = 0;

    public IntValue(int size) {
        this.size = size;
    }

    @Override
    String getString() {
        if(size <= 0)return null;
        return ""+size;
    }
}
