/*
 * Builds one node of a filter tree whose root BaseCriteria holds. A node is either a junction
 * (CONJUNCTION or DISJUNCTION) whose children sit in the filters list, or a RESTRICTION leaf
 * holding a field name, a comparison option from EnumConstantsCriteria and up to two values.
 * Restriction helpers append a leaf and return this node. and() and or() append a child junction
 * and return the child, so a chain of calls keeps adding to the deepest junction reached. Nodes
 * only record the tree and carry no evaluation logic.
 */
package selverio.finder;

import com.touchcomp.basementortools.constants.EnumConstantsCriteria;

import java.util.LinkedList;
import java.util.List;

import selverio.finder.enums.BaseEnumType;

public class BaseFilter {

    /**
     * Set only on restriction leaves; junction nodes built by the one-argument constructor leave
     * field, option and both values null.
     */
    private String field;
    private EnumConstantsCriteria option;
    private Object value1;
    private Object value2;
    /**
     * Kept apart from filters; and(), or() and the restriction helpers only ever add to filters.
     */
    private List<BaseFilter> junctions;
    private BaseEnumType baseEnumType;
    /**
     * Final and created by every constructor, so even a leaf has an empty child list. getFilters
     * hands out this live list, so additions through it change the node.
     */
    private final List<BaseFilter> filters;

    /**
     * Junction constructor: only the type and the two empty lists are set.
     */
    public BaseFilter(final BaseEnumType baseEnumType) {
        this.filters = new LinkedList<>();
        this.baseEnumType = baseEnumType;
        this.junctions = new LinkedList<>();
    }

    /**
     * Leaf constructors always mark the node as RESTRICTION; the overloads differ only in how many
     * values they fill, leaving the rest null.
     */
    public BaseFilter(final String field, final EnumConstantsCriteria option, final Object value1, final Object value2) {
        this.filters = new LinkedList<>();
        this.field = field;
        this.option = option;
        this.value1 = value1;
        this.value2 = value2;
        this.junctions = new LinkedList<>();
        this.baseEnumType = BaseEnumType.RESTRICTION;
    }

    public BaseFilter(final String field, final EnumConstantsCriteria option, final Object value1) {
        this.filters = new LinkedList<>();
        this.field = field;
        this.option = option;
        this.value1 = value1;
        this.baseEnumType = BaseEnumType.RESTRICTION;
    }

    public BaseFilter(final String field, final EnumConstantsCriteria option) {
        this.filters = new LinkedList<>();
        this.field = field;
        this.option = option;
        this.junctions = new LinkedList<>();
        this.baseEnumType = BaseEnumType.RESTRICTION;
    }

    public String getField() {
        return field;
    }

    public void setField(final String field) {
        this.field = field;
    }

    public EnumConstantsCriteria getOption() {
        return option;
    }

    public void setOption(final EnumConstantsCriteria option) {
        this.option = option;
    }

    public Object getValue1() {
        return value1;
    }

    public void setValue1(final Object value1) {
        this.value1 = value1;
    }

    public Object getValue2() {
        return value2;
    }

    public void setValue2(final Object value2) {
        this.value2 = value2;
    }

    public List<BaseFilter> getJunctions() {
        return junctions;
    }

    public void setJunctions(final List<BaseFilter> junctions) {
        this.junctions = junctions;
    }

    /**
     * Adds a nested junction and returns it, not this node. Example:
     * root.equal("a",1).or().equal("b",2).equal("c",3) gives root[a=1, OR[b=2, c=3]]. To add more
     * to root afterwards, the caller must keep a reference to it.
     */
    public BaseFilter and() {
        BaseFilter b = new BaseFilter(BaseEnumType.CONJUNCTION);
        getFilters().add(b);
        return b;
    }

    public BaseFilter or() {
        BaseFilter b = new BaseFilter(BaseEnumType.DISJUNCTION);
        getFilters().add(b);
        return b;
    }

    public List<BaseFilter> getFilters() {
        return filters;
    }

    /**
     * Generic form of the helpers below: the caller picks the option, and the leaf is appended to
     * this node's children in call order.
     */
    public BaseFilter addFilter(final String field, final EnumConstantsCriteria option, final Object value1, final Object value2) {
        BaseFilter aux = new BaseFilter(field, option, value1, value2);
        getFilters().add(aux);
        return this;
    }

    public BaseFilter addFilter(final String field, final EnumConstantsCriteria option, final Object value1) {
        BaseFilter aux = new BaseFilter(field, option, value1);
        getFilters().add(aux);
        return this;
    }

    /**
     * Each single-value helper appends one RESTRICTION leaf with value2 null and returns this
     * node, so several conditions can be chained on the same junction.
     */
    public BaseFilter greaterEqual(final String field, final Object value1) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.GREATER_EQUAL, value1);
        getFilters().add(aux);
        return this;
    }

    public BaseFilter greater(final String field, final Object value1) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.GREATER, value1);
        getFilters().add(aux);
        return this;
    }

    public BaseFilter lessEqual(final String field, final Object value1) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.LESS_EQUAL, value1);
        getFilters().add(aux);
        return this;
    }

    public BaseFilter like(final String field, final Object value1) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.LIKE, value1);
        getFilters().add(aux);
        return this;
    }

    public BaseFilter likeRight(final String field, final Object value1) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.LIKE_RIGHT, value1);
        getFilters().add(aux);
        return this;
    }

    public BaseFilter likeLeft(final String field, final Object value1) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.LIKE_LEFT, value1);
        getFilters().add(aux);
        return this;
    }

    public BaseFilter ilike(final String field, final Object value1) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.ILIKE, value1);
        getFilters().add(aux);
        return this;
    }

    public BaseFilter ilikeRight(final String field, final Object value1) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.ILIKE_RIGTH, value1);
        getFilters().add(aux);
        return this;
    }

    public BaseFilter ilikeLeft(final String field, final Object value1) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.ILIKE_LEFT, value1);
        getFilters().add(aux);
        return this;
    }

    public BaseFilter less(final String field, final Object value1) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.LESS, value1);
        getFilters().add(aux);
        return this;
    }

    public BaseFilter equal(final String field, final Object value1) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.EQUAL, value1);
        getFilters().add(aux);
        return this;
    }

    /**
     * Value-less tests such as empty, isNull, isNotNull and notEmpty build leaves whose values
     * both stay null.
     */
    public BaseFilter empty(final String field) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.EMPTY);
        getFilters().add(aux);
        return this;
    }

    /**
     * The only named helper that fills value2. The two values are stored in the order given, with
     * no check on which is smaller.
     */
    public BaseFilter between(final String field, final Object value1, final Object value2) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.BETWEEN, value1, value2);
        getFilters().add(aux);
        return this;
    }

    public BaseFilter isNotNull(final String field) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.IS_NOT_NULL);
        getFilters().add(aux);
        return this;
    }

    public BaseFilter isNull(final String field) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.IS_NULL);
        getFilters().add(aux);
        return this;
    }

    public BaseFilter notEmpty(final String field) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.NOT_EMPTY);
        getFilters().add(aux);
        return this;
    }

    public BaseFilter notEqual(final String field, final Object value1) {
        BaseFilter aux = new BaseFilter(field, EnumConstantsCriteria.NOT_EQUAL, value1);
        getFilters().add(aux);
        return this;
    }

    /**
     * Tells a consumer whether to treat the node as AND, OR or a single restriction. There is no
     * setter, so the type is fixed at construction.
     */
    public BaseEnumType getBaseEnumType() {
        return baseEnumType;
    }
}
