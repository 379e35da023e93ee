// Stand-in for the Mibble MIB library's IntegerType class (not served by any registry), written
// from its callers in zalvovo: an integer syntax with its named numbers.
package net.percederberg.mibble.type;

import net.percederberg.mibble.MibType;
import net.percederberg.mibble.MibValueSymbol;

/**
 * An INTEGER or Integer32 syntax. Its named numbers, such as up(1) and down(2), are symbols whose
 * name is the label and whose value is the number, in definition order.
 */
public class IntegerType extends MibType {

    private MibValueSymbol[] symbols;

    public IntegerType(String name, MibValueSymbol[] symbols) {
        super(name);
        this.symbols = symbols;
    }

    public boolean hasSymbols() {
        return symbols.length > 0;
    }

    public MibValueSymbol[] getAllSymbols() {
        return symbols;
    }
}
