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

/**
 * The Class OpcoesFatTranspAutDownXML.
 */
@Entity
@Table(name = "OPCOES_FAT_TRANSP_AUTDOW_XML")
@QueryClassFinder(name = "Opcoes Fat transp Download XML")
@DinamycReportClass(name = "Opcoes Fat transp Download XML")
public class OpcoesFatTranspAutDownXML implements Serializable {

	/** The identificador. */
	private Long identificador;
	
	/** The cnpjcpf. */
	private String cnpjCPF;
	
	/** The opcoes faturamento transporte. */
	private OpcoesFaturamentoTransp opcoesFaturamentoTransporte;

	/**
	 * Gets the identificador.
	 * 
	 * @return the identificador
	 */
	@Id
	@Column(name = "ID_OPCOES_FAT_TR_AUTDOW_XML", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_FAT_TRANSP_AUTDOWN_X")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// Null until the row is first saved; the value then comes from the
		// GEN_OPCOES_FAT_TRANSP_AUTDOWN_X sequence, and equals and hashCode change with it.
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
		// Holds either a CNPJ or a CPF, up to 18 characters, enough for a formatted CNPJ.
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
	 * Gets the opcoes faturamento transporte.
	 * 
	 * @return the opcoes faturamento transporte
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_opcoes_faturamento_transp")
	@DinamycReportMethods(name = "Opcoes Faturamento Transporte")
	@ForeignKey(name = "FK_OPCOES_FAT_TRANSP_AUTDOW_XML")
	public OpcoesFaturamentoTransp getOpcoesFaturamentoTransporte() {
		// The parent is loaded lazily, so it must be read inside an open session.
		return opcoesFaturamentoTransporte;
	}

	/**
	 * Sets the opcoes faturamento transporte.
	 * 
	 * @param opcoesFaturamentoTransporte
	 *            the new opcoes faturamento transporte
	 */
	public void setOpcoesFaturamentoTransporte(OpcoesFaturamentoTransp opcoesFaturamentoTransporte) {
		this.opcoesFaturamentoTransporte = opcoesFaturamentoTransporte;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Returns the raw document number, so it may be null.
		return getCnpjCPF();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof OpcoesFatTranspAutDownXML))
			return false;
		OpcoesFatTranspAutDownXML castOther = (OpcoesFatTranspAutDownXML) other;
		// When both ids are null, equality falls back to object identity. When exactly one id is
		// null, the result is false.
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
		// Uses only the id, so the hash changes when an unsaved instance gets its generated id. Do
		// not keep unsaved instances in hash-based collections across a save.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
