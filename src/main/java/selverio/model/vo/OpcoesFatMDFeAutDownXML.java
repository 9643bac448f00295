/*
 * Persists one CNPJ/CPF entry under an OpcoesFaturamentoManifestoCte record as a JPA entity, with
 * each row joined by id_opcoes_fat_mdfe. toString shows the stored document text. Unlike the other
 * entities in the package, equals compares two unsaved instances by identity and compares them by
 * identificador once either has one. hashCode uses only identificador.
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
@Table(name = "opcoes_fat_mdfe_autdown_xml")
@QueryClassFinder(name = "Opcoes Fat MDFe Download XML")
@DinamycReportClass(name = "Opcoes Fat MDFe Download XML")
public class OpcoesFatMDFeAutDownXML implements Serializable {

	private Long identificador;
	private String cnpjCPF;
	private OpcoesFaturamentoManifestoCte opcoesFaturamentoTransporte;

	@Id
	@Column(name = "ID_opcoes_fat_mdfe_autdown_xml", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_opcoes_fat_mdfe_autdown_xml")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Up to 18 characters are stored, taken as given, with no check on format or digits.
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
	 * Lazy, so the parent options record is fetched only when used and may arrive as a proxy that
	 * needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_opcoes_fat_mdfe")
	@DinamycReportMethods(name = "Opcoes Faturamento Manifesto")
	@ForeignKey(name = "FK_OP_FAT_MDFE_AUTDOW_XML_OP")
	public OpcoesFaturamentoManifestoCte getOpcoesFaturamentoTransporte() {
		return opcoesFaturamentoTransporte;
	}

	public void setOpcoesFaturamentoTransporte(OpcoesFaturamentoManifestoCte opcoesFaturamentoTransporte) {
		this.opcoesFaturamentoTransporte = opcoesFaturamentoTransporte;
	}

	@Override
	public String toString() {
		// Returns the stored value unchanged, so an instance with no cnpjCPF yields null.
		return this.getCnpjCPF();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof OpcoesFatMDFeAutDownXML))
			return false;
		OpcoesFatMDFeAutDownXML castOther = (OpcoesFatMDFeAutDownXML) other;

		// Unsaved instances fall back to identity comparison
		if ((this.getIdentificador() == null) && (castOther.getIdentificador() == null)) {
			return super.equals(other);
		}

		// At least one id is set here. If only one side is null the builder reports unequal, and
		// otherwise equal Long values, for example 7 and 7, match.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// All unsaved instances hash to 629 even when equals tells them apart. That is allowed,
		// but they share one hash bucket, and the hash changes once an id is assigned on save.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
