/*
 * Maps one stored report file that belongs to a BusinessIntelligence record, persisted to
 * business_intelligence_files. Each row holds the report source and its compiled form as byte
 * arrays, a display name and a flag column. The mapping annotations sit on the getters, so the
 * persistence provider reads and writes state through these accessor pairs, and the report
 * annotations label the same getters. Identity is the generated key once both sides have one;
 * unsaved instances fall back to object identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "business_intelligence_files")
@DinamycReportClass(name = "Business Inteligence Files")
public class BusinessIntelligenceFiles implements Serializable {

	private Long identificador;
	private byte[] sourceJrxml;
	private byte[] sourceJasper;
	private String nome;
	/**
	 * Starts at 0, so a new row stores 0 in arquivo_principal unless the setter is called before
	 * saving.
	 */
	private Short arquivoPrincipal = (short) 0;

	private BusinessIntelligence businessIntelligence;

	/**
	 * The mapped id property takes its name from this getter, spelled getIdentiticador, so
	 * renaming the pair changes the property. The value is drawn from the
	 * GEN_business_intelligence_files sequence on insert.
	 */
	@Id
	@Column(name = "ID_business_intelligence_files", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_business_intelligence_files", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentiticador() {
		return identificador;
	}

	public void setIdentiticador(Long identiticador) {
		this.identificador = identiticador;
	}

	@Column(name = "source_jrxml")
	@DinamycReportMethods(name = "Arquivo fonte do relatorio")
	public byte[] getSourceJrxml() {
		return sourceJrxml;
	}

	public void setSourceJrxml(byte[] sourceJrxml) {
		this.sourceJrxml = sourceJrxml;
	}

	@Column(name = "source_jasper")
	@DinamycReportMethods(name = "Arquivo compilado do relatorio")
	public byte[] getSourceJasper() {
		return sourceJasper;
	}

	public void setSourceJasper(byte[] sourceJasper) {
		this.sourceJasper = sourceJasper;
	}

	/**
	 * No fetch type is given, so the JPA default of eager loading applies. Several files can point
	 * to one BusinessIntelligence through id_business_intelligence.
	 */
	@ManyToOne
	@JoinColumn(name = "id_business_intelligence")
	@DinamycReportMethods(name = "Business Intelligence")
	@ForeignKey(name = "FK_business_int_file_bus_int")
	public BusinessIntelligence getBusinessIntelligence() {
		return businessIntelligence;
	}

	public void setBusinessIntelligence(BusinessIntelligence businessIntelligence) {
		this.businessIntelligence = businessIntelligence;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof BusinessIntelligenceFiles))
			return false;
		BusinessIntelligenceFiles vo = (BusinessIntelligenceFiles) obj;
		// Both keys must be present to compare by value; for example, ids 7 and 7 are equal. If
		// either key is null the result is reference equality, so an unsaved copy never equals a
		// saved row holding the same data.
		if (getIdentiticador() != null && vo.getIdentiticador() != null) {
			return new EqualsBuilder().append(this.getIdentiticador(), vo.getIdentiticador()).isEquals();
		} else {
			return super.equals(obj);
		}

	}

	/**
	 * Hashes only the key, which agrees with equals for saved instances; all instances without a
	 * key share one hash value.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentiticador()).toHashCode();
	}

	@Column(name = "arquivo_principal")
	@DinamycReportMethods(name = "Arquivo principal")
	public Short getArquivoPrincipal() {
		return arquivoPrincipal;
	}

	public void setArquivoPrincipal(Short arquivoPrincipal) {
		this.arquivoPrincipal = arquivoPrincipal;
	}

	@Column(name = "nome", length = 1000)
	@DinamycReportMethods(name = "Nome")	
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
