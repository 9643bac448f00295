/*
 * Maps one row of DEVOL_VENDAS_NF_TERCEIROS, which links a DevolucaoVendas to a
 * NotaFiscalTerceiros through lazy many-to-one foreign keys. The invoice column is required and
 * the return column is optional. The generated identificador drives equality and hashing, and
 * unsaved rows fall back to reference identity.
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
@Table(name = "DEVOL_VENDAS_NF_TERCEIROS")
@DinamycReportClass(name = "Devolucao Vendas NF Terceiros")
public class DevolucaoVendasNFTerceiros implements Serializable {

	/**
	 * Filled from the GEN_DEVOL_VENDAS_NF_TERCEIROS sequence when Hibernate saves the row.
	 */
	private Long identificador;
	private NotaFiscalTerceiros notaFiscalTerceiros;
	private DevolucaoVendas devolucaoVendas;

	@Id
	@Column(name = "ID_DEVOL_VENDAS_NF_TERCEIROS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DEVOL_VENDAS_NF_TERCEIROS")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optional link, loaded lazily through a proxy on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_devolucao_vendas")
	@DinamycReportMethods(name = "Devolucao Vendas")
	@ForeignKey(name = "FK_DEVOL_VENDAS_NF_TERC_DEVOL")
	public DevolucaoVendas getDevolucaoVendas() {
		return devolucaoVendas;
	}

	public void setDevolucaoVendas(DevolucaoVendas devolucaoVendas) {
		this.devolucaoVendas = devolucaoVendas;
	}

	/**
	 * Yields the class name and the hex of the identifier-based hash code.
	 */
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DevolucaoVendasNFTerceiros))
			return false;
		// When either identifier is null the objects match only if they are the same instance.
		if (this.getIdentificador() == null || ((DevolucaoVendasNFTerceiros) other).getIdentificador() == null)
			return super.equals(other);
		DevolucaoVendasNFTerceiros castOther = (DevolucaoVendasNFTerceiros) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every unsaved instance gets the same hash, and the value changes when the identifier is
		// assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * NOT NULL in the schema, so a row must reference a third-party invoice before it is flushed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_nota_fiscal_terceiros", nullable = false)
	@DinamycReportMethods(name = "Nota Terceiros Devolucao")
	@ForeignKey(name = "FK_DEVOL_VENDAS_NF_TERC_NOTA")
	public NotaFiscalTerceiros getNotaFiscalTerceiros() {
		return notaFiscalTerceiros;
	}

	public void setNotaFiscalTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
		this.notaFiscalTerceiros = notaFiscalTerceiros;
	}

}
