/*
 * Maps one row of DEVOL_VENDAS_NF_PROPRIA, which ties a DevolucaoVendas to a NotaFiscalPropria
 * through lazy many-to-one foreign keys. The invoice link is required at the schema level, while
 * the return link may be null. Equality and hashing follow the generated identificador, with a
 * fallback to reference identity for unsaved rows.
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
@Table(name = "DEVOL_VENDAS_NF_PROPRIA")
@QueryClassFinder(name = "Devolucao Vendas NF Propria")
@DinamycReportClass(name = "Devolucao Vendas NF Propria")
public class DevolucaoVendasNFPropria implements Serializable {

	/**
	 * Assigned from the GEN_DEVOL_VENDAS_NF_PROPRIA sequence on save and null before that.
	 */
	private Long identificador;
	private NotaFiscalPropria notaFiscalPropria;
	private DevolucaoVendas devolucaoVendas;

	@Id
	@Column(name = "ID_DEVOL_VENDAS_NF_PROPRIA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DEVOL_VENDAS_NF_PROPRIA")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * nullable = false makes the column NOT NULL in the schema, so flushing a row without an
	 * invoice fails in the database.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_nota_fiscal_propria", nullable = false)
	@DinamycReportMethods(name = "Nota Propria Devolucao")
	@ForeignKey(name = "FK_dev_vendas_nf_pr_nf")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}

	/**
	 * This link is optional and, like the invoice, is loaded lazily only when the proxy is first
	 * touched inside a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_devolucao_vendas")
	@DinamycReportMethods(name = "Devolucao Vendas")
	@ForeignKey(name = "FK_dev_vendas_nf_pr_dev_vendas")
	public DevolucaoVendas getDevolucaoVendas() {
		return devolucaoVendas;
	}

	public void setDevolucaoVendas(DevolucaoVendas devolucaoVendas) {
		this.devolucaoVendas = devolucaoVendas;
	}

	/**
	 * Prints the class name with the hex of the identifier-based hashCode.
	 */
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DevolucaoVendasNFPropria))
			return false;
		// An unsaved instance on either side makes the result reference identity, so distinct new
		// rows stay distinct in a Set.
		if (this.getIdentificador() == null || ((DevolucaoVendasNFPropria) other).getIdentificador() == null)
			return super.equals(other);
		DevolucaoVendasNFPropria castOther = (DevolucaoVendasNFPropria) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash depends only on the identifier and therefore changes once the row is saved.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
