/*
 * Holds one cargo quantity line of a CteInfCarga, pairing a numeric quantity with a required
 * measure type. Both parent and measure type are mandatory lazy many-to-one links, so many lines
 * can share a parent or a type. Equality follows the generated id.
 */
package selverio.model.vo;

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
@Table(name = "CTE_CARGA")
@DinamycReportClass(name = "Carga CTe")
public class CteCarga implements Serializable {

    private Long identificador;
    private CteInfCarga cteInfCarga;
    private TipoMedidaCargaCte tipoMedidaCargaCte;
    /**
     * A new line starts at a quantity of 0.0, so an unset quantity persists as zero rather than
     * null.
     */
    private Double quantidade = 0.0;

    @Id
    @Column(name = "ID_CTE_CARGA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CTE_CARGA")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * The column is named ID_TIPO_UNIDADE_CARGA_CTE and is not nullable, so a measure type must be
     * set before saving.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoMedidaCargaCte.class)
    @JoinColumn(name = "ID_TIPO_UNIDADE_CARGA_CTE", nullable = false)
    @DinamycReportMethods(name = "Tipo Medida Carga CTe")
    @org.hibernate.annotations.ForeignKey(name = "FK_cte_carga_tp_med_carga_cte")
    public TipoMedidaCargaCte getTipoMedidaCargaCte() {
	return tipoMedidaCargaCte;
    }

    public void setTipoMedidaCargaCte(TipoMedidaCargaCte tipoMedidaCargaCte) {
	this.tipoMedidaCargaCte = tipoMedidaCargaCte;
    }

    @Column(name = "QUANTIDADE", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Quantidade")
    public Double getQuantidade() {
	return quantidade;
    }

    public void setQuantidade(Double quantidade) {
	this.quantidade = quantidade;
    }

    public String toString() {
	// This returns Object's default text even after an id is assigned, unlike the sibling entities
	// that print their id.
	return super.toString();
    }

    public boolean equals(Object other) {
	if (!(other instanceof CteCarga))
	    return false;
	CteCarga castOther = (CteCarga) other;
	// If either side is unsaved, equality falls back to object identity. Two saved lines match
	// only when their ids are equal.
	if (castOther.getIdentificador() == null || this.getIdentificador() == null)
	    return super.equals(other);
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    public int hashCode() {
	// The hash depends only on the id, so it changes on the first save.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * This is the required parent link, stored in ID_CTE_inf_carga and fetched lazily. Unlike the
     * other getters, it carries no DinamycReportMethods annotation.
     */
    @ManyToOne(targetEntity = CteInfCarga.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CTE_inf_carga", nullable = false)
    @ForeignKey(name = "FK_cte_carga_cte_inf_carga")
    public CteInfCarga getCteInfCarga() {
	return cteInfCarga;
    }

    public void setCteInfCarga(CteInfCarga cteInfNFeCarga) {
	this.cteInfCarga = cteInfNFeCarga;
    }
}
