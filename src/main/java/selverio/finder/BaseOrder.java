/*
 * Holds one sort key for BaseCriteria: a field name and its direction, both changeable through
 * setters.
 */
package selverio.finder;

import com.touchcomp.basementor.constants.enums.criteria.EnumConstBaseOrder;

public class BaseOrder {

    private String field;
    private EnumConstBaseOrder order;

    public BaseOrder(final String field, final EnumConstBaseOrder order) {
        this.field = field;
        this.order = order;
    }

    /**
     * The one-argument form defaults the direction to ASCEND, matching what
     * BaseCriteria.ascend("x") appends.
     */
    public BaseOrder(final String field) {
        this.field = field;
        this.order = EnumConstBaseOrder.ASCEND;
    }

    public String getField() {
        return field;
    }

    public void setField(final String field) {
        this.field = field;
    }

    public EnumConstBaseOrder getOrder() {
        return order;
    }

    public void setOrder(final EnumConstBaseOrder order) {
        this.order = order;
    }
}
