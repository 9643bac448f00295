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

/**
 * The Class OpcoesFatNFeAutDownXML.
 */
@Entity
@Table(name = "OPCOES_FAT_nfe_aut_down_xml")
@DinamycReportClass(name = "Opcoes Fat NFe Aut Download XML")
public class OpcoesFatNFeAutDownXML implements Serializable {

	/** The identificador. */
	private Long identificador;
	/** The cnpjcpf. */
	private String cnpjCPF;
	/** The opcoes faturamento. */
	private OpcoesFaturamento opcoesFaturamento;

	/**
	 * Gets the identificador.
	 * 
	 * @return the identificador
	 */
	@Id
	@Column(name = "ID_OPCOES_FAT_nfe_aut_down_xml", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_FAT_nfe_aut_down_xml")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// Null until the row is first saved; the value then comes from the
		// GEN_OPCOES_FAT_nfe_aut_down_xml sequence, and equals and hashCode change with it.
		return identificador;
	}

	/**
	 * Sets the identificador.
	 * 
	 * @param identificador
	 *            the new identificador
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Gets the cnpj cpf.
	 * 
	 * @return the cnpj cpf
	 */
	@Column(name = "cnpj_cpf", length = 18)
	@DinamycReportMethods(name = "CNPJ/CPF")
	public String getCnpjCPF() {
		// May hold a CNPJ or a CPF. The column allows 18 characters, which fits a fully formatted
		// CNPJ such as 00.000.000/0000-00.
		return cnpjCPF;
	}

	/**
	 * Sets the cnpj cpf.
	 * 
	 * @param cnpjCPF
	 *            the new cnpj cpf
	 */
	public void setCnpjCPF(String cnpjCPF) {
		this.cnpjCPF = cnpjCPF;
	}

	/**
	 * Gets the opcoes faturamento.
	 * 
	 * @return the opcoes faturamento
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_opcoes_faturamento")
	@DinamycReportMethods(name = "Opcoes Faturamento")
	@ForeignKey(name = "FK_OP_FAT_NFE_AUTDOWN_XML_OP")
	public OpcoesFaturamento getOpcoesFaturamento() {
		// The link is loaded lazily, so reading its fields outside an open session may fail.
		return opcoesFaturamento;
	}

	/**
	 * Sets the opcoes faturamento.
	 * 
	 * @param opcoesFaturamento
	 *            the new opcoes faturamento
	 */
	public void setOpcoesFaturamento(OpcoesFaturamento opcoesFaturamento) {
		this.opcoesFaturamento = opcoesFaturamento;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Returns the raw CNPJ/CPF, so the text is null when no document has been set.
		return getCnpjCPF();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof OpcoesFatNFeAutDownXML))
			return false;
		OpcoesFatNFeAutDownXML castOther = (OpcoesFatNFeAutDownXML) other;
		// Two unsaved instances are equal only if they are the same object. If only one side has
		// an id, EqualsBuilder compares null with a value and returns false.
		if ((this.getIdentificador() == null) && (castOther.getIdentificador() == null)) {
			return super.equals(other);
		} else {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Based only on the id, so an unsaved instance hashes to a constant (629 with the default
		// HashCodeBuilder seeds). Saving changes the hash, so an instance stored in a HashSet
		// before saving can no longer be found there.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
