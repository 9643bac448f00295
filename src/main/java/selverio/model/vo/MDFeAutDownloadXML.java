/*
 * Maps one CNPJ or CPF entry linked to an electronic manifest onto the mdfe_aut_down_xml table,
 * with the link held as a lazy many-to-one through id_manifesto_cte_eletronico. Identity comes
 * from the GEN_mdfe_aut_down_xml sequence, and equality and hashing use that identifier.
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
@Table(name="mdfe_aut_down_xml")
@DinamycReportClass(name = "MDFe Download XML")
public class MDFeAutDownloadXML implements Serializable {

	private Long identificador;
	private String cnpjCPF;
	private ManifestoCteEletronico manifestoCteEletronico;
	
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name="sequence", sequenceName="GEN_mdfe_aut_down_xml")
	@Column(name="ID_mdfe_aut_down_xml", nullable=false)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="cnpj_cpf", length=18)
	@DinamycReportMethods(name = "CNPJ/CPF")
	public String getCnpjCPF() {
		return cnpjCPF;
	}

	public void setCnpjCPF(String cnpjCPF) {
		this.cnpjCPF = cnpjCPF;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_manifesto_cte_eletronico")
	@DinamycReportMethods(name = "Manifesto CTe Eletronico")
	@ForeignKey(name = "FK_MDFE_AUT_DOWN_XML_MDFE")
	public ManifestoCteEletronico getManifestoCteEletronico() {
		return manifestoCteEletronico;
	}

	public void setManifestoCteEletronico(ManifestoCteEletronico manifestoCteEletronico) {
		this.manifestoCteEletronico = manifestoCteEletronico;
	}
	
	@Override
	public String toString() {
		// Returns the raw CNPJ/CPF, which is null until set, so display code receives null for a
		// fresh entry.
		return this.getCnpjCPF();
	}
	
	@Override
	public boolean equals(Object other) {
		if(!(other instanceof MDFeAutDownloadXML)){
			return false;
		}
		MDFeAutDownloadXML castOther = (MDFeAutDownloadXML)other;
		// Falls back to identity only when both identifiers are null; if just one is null,
		// EqualsBuilder compares null with a number and returns false, so an unsaved entry never
		// equals a saved one. With ids 3 and 3 the result is true regardless of the CNPJ/CPF or
		// manifest.
		return (this.getIdentificador()==null && castOther.getIdentificador()==null)?super.equals(other):(new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals());
	}
	
	@Override
	public int hashCode() {
		// Unsaved entries all share the hash of a null identifier, and the hash changes after the
		// sequence assigns one.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
