/*
 * Assigns a previous transport document (DocAntTransporteCTe) to an aggregated-transport payment
 * (PagtoTranspAgregado). Each document can appear in only one row, while one payment can cover
 * many documents. Both links are lazy and nullable, and identity follows the generated id.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The unique constraint on ID_DOC_ANT_TRANSPORTE_CTE means a document can be attached to at most
 * one payment through this table.
 */
@Entity
@Table(name = "CTE_GLOB_PAGTO_TRANSP_AGREG", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CTE_GLOB_PAGTO_TRANSP_AGRE", columnNames = { "ID_DOC_ANT_TRANSPORTE_CTE" }) })
@DinamycReportClass(name = "CTe Globalizado Pagto Transp. Agregado")
public class CteGlobalizadoPagtoTranspAgregado implements Serializable {

    private Long identificador;
    private DocAntTransporteCTe docAntTransporteCTe;
    private PagtoTranspAgregado pagtoTranspAgregado;

    // The id is null until GEN_CTE_GLOB_PAGTO_TRANSP_AGR assigns it on persist, and equals and
    // hashCode depend on that.
    @Id
    @Column(name = "ID_CTE_GLOB_PAGTO_TRANSP_AGREG")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CTE_GLOB_PAGTO_TRANSP_AGR")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    // This is the one-to-one side that the unique constraint enforces. It is lazy, so a proxy may
    // be returned and loaded on first access.
    @OneToOne(targetEntity = DocAntTransporteCTe.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Doc. Ant. Transporte CTe")
    @JoinColumn(name = "ID_DOC_ANT_TRANSPORTE_CTE")
    @org.hibernate.annotations.ForeignKey(name = "FK_cte_glob_p_t_agreg_d_ant_t_c")
    public DocAntTransporteCTe getDocAntTransporteCTe() {
	return docAntTransporteCTe;
    }

    public void setDocAntTransporteCTe(DocAntTransporteCTe docAntTransporteCTe) {
	this.docAntTransporteCTe = docAntTransporteCTe;
    }

    // Many rows can point at the same payment, which is how one payment groups several documents.
    @ManyToOne(targetEntity = PagtoTranspAgregado.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PAGTO_TRANSP_AGREGADO")
    @DinamycReportMethods(name = "Pagto Transp. Agregado")
    @org.hibernate.annotations.ForeignKey(name = "FK_cte_glob_p_t_agreg_pag_t_agr")
    public PagtoTranspAgregado getPagtoTranspAgregado() {
	return pagtoTranspAgregado;
    }

    public void setPagtoTranspAgregado(PagtoTranspAgregado pagtoTranspAgregado) {
	this.pagtoTranspAgregado = pagtoTranspAgregado;
    }

    public String toString() {
	// Prints the id once assigned, otherwise Object's default text.
	return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
    }

    public boolean equals(Object other) {
	if (!(other instanceof CteGlobalizadoPagtoTranspAgregado))
	    return false;
	// If either side lacks an id, equality falls back to object identity. Otherwise two rows match
	// when their ids are equal, e.g. 10 and 10.
	if (this.getIdentificador() == null || ((CteGlobalizadoPagtoTranspAgregado) other).getIdentificador() == null)
	    return super.equals(other);
	CteGlobalizadoPagtoTranspAgregado castOther = (CteGlobalizadoPagtoTranspAgregado) other;
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    public int hashCode() {
	// The hash is built from the id alone and changes when a new row is first saved.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
