/*
 * Collects the description of a query against one class, named by a string: a single root
 * BaseFilter tree, an ordered list of BaseOrder sort keys, a list of selected field names, an
 * optional Hibernate ResultTransformer and paging bounds. Instances come only from the static
 * create methods. The fluent methods return either this criteria or its root filter, so calls can
 * be chained. The class only stores these parts and does not run a query itself.
 */
package selverio.finder;

import com.touchcomp.basementor.constants.enums.criteria.EnumConstBaseOrder;

import java.util.LinkedList;
import java.util.List;

import selverio.finder.enums.BaseEnumType;

import org.hibernate.transform.ResultTransformer;

public class BaseCriteria {

    private BaseFilter baseFilter;
    private List<BaseOrder> orders;
    private String voClass;
    private List<String> fields = new LinkedList<>();
    private ResultTransformer resultTransformer;
    /**
     * Both paging bounds start at -1 and stay there until a setter replaces them.
     */
    private Integer maxResults = -1;
    private Integer firstResult = -1;

    private BaseCriteria(final String voClass) {
        this.voClass = voClass;
        this.orders = new LinkedList<>();
    }

    /**
     * Sort keys are appended in call order, so ascend("a").descend("b") leaves [a ASCEND, b
     * DESCEND].
     */
    public BaseCriteria ascend(final String field) {
        BaseOrder aux = new BaseOrder(field, EnumConstBaseOrder.ASCEND);
        getOrders().add(aux);
        return this;
    }

    public BaseCriteria descend(final String field) {
        BaseOrder aux = new BaseOrder(field, EnumConstBaseOrder.DESCEND);
        getOrders().add(aux);
        return this;
    }

    public List<BaseOrder> getOrders() {
        return orders;
    }

    public void setOrders(final List<BaseOrder> orders) {
        this.orders = orders;
    }

    public String getVoClass() {
        return voClass;
    }

    public void setVoClass(final String voClass) {
        this.voClass = voClass;
    }

    public static BaseCriteria create(final String voClass) {
        return new BaseCriteria(voClass);
    }

    /**
     * Stores Class.getCanonicalName(), which is null for anonymous and local classes.
     */
    public static BaseCriteria create(final Class voClass) {
        return new BaseCriteria(voClass.getCanonicalName());
    }

    public ResultTransformer getResultTransformer() {
        return resultTransformer;
    }

    public void setResultTransformer(final ResultTransformer resultTransformer) {
        this.resultTransformer = resultTransformer;
    }

    /**
     * The root filter is created once, by whichever of and(), or() or select() runs first. Later
     * calls return that same node, so or() after and() still yields a conjunction.
     */
    public BaseFilter and() {
        if (baseFilter == null) {
            baseFilter = new BaseFilter(BaseEnumType.CONJUNCTION);
        }
        return baseFilter;
    }

    public BaseFilter or() {
        if (baseFilter == null) {
            baseFilter = new BaseFilter(BaseEnumType.DISJUNCTION);
        }
        return baseFilter;
    }

    public BaseFilter getBaseFilter() {
        return baseFilter;
    }

    /**
     * Creates a conjunction root when none exists yet, then appends each name in order; a null
     * array adds nothing and duplicates are kept.
     */
    public BaseCriteria select(final String... st) {
        if (baseFilter == null) {
            and();
        }
        if (st != null) {
            for (int i = 0; i < st.length; i++) {
                getFields().add(st[i]);
            }
        }
        return this;
    }

    public List<String> getFields() {
        return fields;
    }

    public void setFields(final List<String> fields) {
        this.fields = fields;
    }

    public Integer getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(final Integer maxResults) {
        this.maxResults = maxResults;
    }

    public Integer getFirstResult() {
        return firstResult;
    }

    public void setFirstResult(final Integer firstResult) {
        this.firstResult = firstResult;
    }
}
