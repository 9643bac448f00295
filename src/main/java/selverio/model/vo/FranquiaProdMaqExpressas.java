/*
 * Maps FRANQUIA_PROD_MAQ_EXPRESSAS as a JPA entity that ties a ContratoLocMaqExpressas to a
 * ClassificacaoProdMaqExpresso, with a quantity and a unit value that are both mapped as non-null
 * columns. The mapping is on the getters, so the provider accesses state through them. Identity
 * rests on the generated identifier once it exists. Before that, equals falls back to object
 * identity while hashCode still reads the null identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "FRANQUIA_PROD_MAQ_EXPRESSAS")
@QueryClassFinder(name = "Franquia Produtos Maquinas Expressas")
@DinamycReportClass(name = "Franquia Produtos Maquinas Expressas")
public class FranquiaProdMaqExpressas implements Serializable {

    private Long identificador;
    private ClassificacaoProdMaqExpresso classificacaoProdMaqExpresso;
    /**
     * Starts at 0.0 so a new instance satisfies the non-null QUANTIDADE column without an explicit
     * set; passing null to the setter removes that guarantee.
     */
    private Double quantidade = 0.0;
    private ContratoLocMaqExpressas contratoLocMaqExpressas;
    /**
     * Uses the same 0.0 default as quantidade, for the non-null VALOR_UNITARIO column.
     */
    private Double valorUnitario = 0.0;

    /**
     * The key is drawn from GEN_FRANQUIA_PROD_MAQ_EXPRESS on persist and is null on unsaved
     * instances, which changes how equals decides.
     */
    @Id
    @Column(name = "ID_FRANQUIA_PROD_MAQ_EXPRESS", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_FRANQUIA_PROD_MAQ_EXPRESS")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Both links are lazy many-to-one joins, fetched on first access within an open persistence
     * context.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoProdMaqExpresso.class)
    @JoinColumn(name = "ID_CLASSIFIC_PROD_MAQ_EXPRESSO")
    @DinamycReportMethods(name = "Classificacao Produtos Maquinas Expresso")
    @ForeignKey(name = "FK_FRANQUIA_PROD_MAQ_EXPRESSAS1")
    public ClassificacaoProdMaqExpresso getClassificacaoProdMaqExpresso() {
        return classificacaoProdMaqExpresso;
    }

    public void setClassificacaoProdMaqExpresso(ClassificacaoProdMaqExpresso classificacaoProdMaqExpresso) {
        this.classificacaoProdMaqExpresso = classificacaoProdMaqExpresso;
    }

    @Column(name = "QUANTIDADE", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Quantidade Franquia")
    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ContratoLocMaqExpressas.class)
    @JoinColumn(name = "ID_CONTRATO_LOC_MAQ_EXPRESSAS")
    @DinamycReportMethods(name = "Contrato Locacao Maquinas Expressas")
    @ForeignKey(name = "FK_FRANQUIA_PROD_MAQ_EXPRESSAS_")
    public ContratoLocMaqExpressas getContratoLocMaqExpressas() {
        return contratoLocMaqExpressas;
    }

    public void setContratoLocMaqExpressas(ContratoLocMaqExpressas contratoLocMaqExpressas) {
        this.contratoLocMaqExpressas = contratoLocMaqExpressas;
    }

    @Column(name = "VALOR_UNITARIO", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Valor Unitario")
    public Double getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(Double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    @Override
    public String toString() {
        // Prints the identifier when one is assigned; otherwise it falls back to Object.toString.
        return getIdentificador() != null ? getIdentificador().toString() : super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FranquiaProdMaqExpressas))
            return false;
        FranquiaProdMaqExpressas castOther = (FranquiaProdMaqExpressas) other;
        // Keys are compared only when both sides have one. For example, two saved rows with id 5
        // are equal, while a saved row and an unsaved one fall through to identity and are
        // unequal.
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals: equal keys give equal hashes, and every unsaved instance
        // shares the single hash that HashCodeBuilder yields for a null value.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
