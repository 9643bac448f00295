/*
 * Maps one CNPJ or CPF authorised for XML download of a Cte, stored in cte_autdownload_xml. It has
 * a lazily loaded many-to-one link to that Cte. Equality and hashing rest on the generated key,
 * with reference equality when both instances are unsaved, and toString prints the document number
 * alone.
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
@Table(name = "cte_autdownload_xml")
@QueryClassFinder(name = "Cte Autorizacao Download XML")
@DinamycReportClass(name = "Cte Autorizacao Download XML")
public class CTeAutDownloadXML implements Serializable{

	private Long identificador;
	private String cnpjCPF;
	private Cte cte;

	@Id
	@Column(name = "ID_cte_autdownload_xml", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cte_autdownload_xml")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column length is 18 characters.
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
	 * The Cte is fetched on first access, and several authorisations can share one Cte through
	 * id_cte.
	 */
	@ManyToOne(targetEntity=Cte.class,fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cte")
	@DinamycReportMethods(name = "CTe")
	@ForeignKey(name = "FK_cte_aut_down_xml_cte")	
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}

	/**
	 * Returns null when no number is set.
	 */
	public String toString() {
		return getCnpjCPF();
	}

	public boolean equals(Object other) {
		if (!(other instanceof CTeAutDownloadXML))
			return false;
		CTeAutDownloadXML castOther = (CTeAutDownloadXML) other;
		// When both keys are null, equality falls back to identity; otherwise the keys are
		// compared as values. An unsaved entry (null) never equals a saved one (for example 12),
		// while 12 and 12 match.
		if (this.getIdentificador() == null && castOther.getIdentificador() == null){
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Agrees with equals for saved entries; unsaved entries all share the hash of a null key.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
}
