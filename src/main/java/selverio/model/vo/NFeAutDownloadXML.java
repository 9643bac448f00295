/*
 * JPA entity for table nfe_aut_down_xml, storing one CNPJ/CPF string per row, linked many-to-one
 * to a NotaFiscalPropria. equals compares ids when at least one side has an id, but falls back to
 * object identity when both ids are null. hashCode uses the id alone, so equal instances always
 * share a hash.
 */
package selverio.model.vo;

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
@Table(name = "nfe_aut_down_xml")
@DinamycReportClass(name = "NFe Aut Download XML")
public class NFeAutDownloadXML implements Serializable {

	private Long identificador;
	private String cnpjCPF;
	private NotaFiscalPropria notaFiscalPropria;
	
	@Id
	@Column(name = "ID_nfe_aut_down_xml", unique = false, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_nfe_aut_down_xml")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Holds up to 18 characters.
	 */
	@Column(name = "cnpj_cpf", length = 18)
	@DinamycReportMethods(name = "CNPJ/CPF")
	public String getCnpjCPF() {
		return cnpjCPF;
	}

	public void setCnpjCPF(String cnpjCPF) {
		this.cnpjCPF = cnpjCPF;
	}

	/**
	 * Many rows can point to the same NotaFiscalPropria. The link is loaded lazily through
	 * id_nota_fiscal_propria.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_nota_fiscal_propria")
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	@ForeignKey(name = "FK_NFE_AUT_DOWN_XML_NF_PROPRIA")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}

	@Override
	public String toString() {
		// Returns the stored document number, or null if none was set.
		return this.getCnpjCPF();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof NFeAutDownloadXML)) {
			return false;
		}

		final NFeAutDownloadXML castOther = (NFeAutDownloadXML) other;

		// With both ids null, Object.equals decides, so two distinct unsaved instances are never
		// equal while an instance still equals itself.
		if (this.getIdentificador() == null && castOther.getIdentificador() == null) {
			return super.equals(other);
		}

		// When only one side has an id, EqualsBuilder sees null against a value and returns false;
		// with two ids, they must match.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every unsaved instance gets the same hash because the id is null, which stays consistent
		// with equals since equal instances have equal ids.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
