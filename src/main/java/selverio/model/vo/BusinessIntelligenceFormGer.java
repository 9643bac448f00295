/*
 * Links a FormatoGeracaoBI to a BusinessIntelligence record with a liberar flag, stored in
 * BUSINESS_INT_FORM_GER. The pair of foreign keys is unique there, so one format appears at most
 * once per record, and both ends load lazily. Equality is driven by the linked format rather than
 * by this row's own key, and an instance can also be compared directly with a FormatoGeracaoBI.
 * Both equals and toString read the format, so it must be set before either is called.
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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "BUSINESS_INT_FORM_GER", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_BUSINESS_INT_FORM_GER", columnNames = {
		"ID_FORMATO_GERACAO_BI", "ID_BUSINESS_INTELLIGENCE" }) })
@QueryClassFinder(name = "Formato Geracao BI")
@DinamycReportClass(name = "Formato Geracao BI")
public class BusinessIntelligenceFormGer implements Serializable {

	private Long identificador;
	private FormatoGeracaoBI formatoGeracaoBI;
	private BusinessIntelligence businessIntelligence;
	// Defaults to 0 and is stored in the Liberar column; unlike the other getters, its getter
	// carries no DinamycReportMethods label.
	private Short liberar = (short) 0;

	@Id
	@Column(name = "ID_BUSINESS_INT_FORM_GER", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_BUSINESS_INT_FORM_GER", name = "sequence")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Loaded on first access rather than together with this row; its join column is one half of
	// the unique pair.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_formato_geracao_bi")
	@DinamycReportMethods(name = "Formato Geracao BI")
	@ForeignKey(name = "FK_business_int_form_ger_f_ger")
	public FormatoGeracaoBI getFormatoGeracaoBI() {
		return formatoGeracaoBI;
	}

	public void setFormatoGeracaoBI(FormatoGeracaoBI formatoGeracaoBI) {
		this.formatoGeracaoBI = formatoGeracaoBI;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_business_intelligence")
	@DinamycReportMethods(name = "Business Intelligence")
	@ForeignKey(name = "FK_business_int_form_ger_b_int")
	public BusinessIntelligence getBusinessIntelligence() {
		return businessIntelligence;
	}

	public void setBusinessIntelligence(BusinessIntelligence businessIntelligence) {
		this.businessIntelligence = businessIntelligence;
	}

	@Column(name = "Liberar")
	public Short getLiberar() {
		return liberar;
	}

	public void setLiberar(Short liberar) {
		this.liberar = liberar;
	}

	public boolean equals(Object other) {
		if (other instanceof BusinessIntelligenceFormGer) {
			BusinessIntelligenceFormGer castOther = (BusinessIntelligenceFormGer) other;

			// Two links are equal when their formats have the same identifier, regardless of their
			// own keys or which BusinessIntelligence they belong to. EqualsBuilder treats two null
			// identifiers as equal.
			return new EqualsBuilder().append(this.getFormatoGeracaoBI().getIdentificador(),castOther.getFormatoGeracaoBI().getIdentificador()).isEquals();
		}

		// Lets a link match a bare format. For example, calling formatos.contains(link) on a list
		// of FormatoGeracaoBI calls link.equals(format), which succeeds when the format's own
		// equals accepts it.
		if (other instanceof FormatoGeracaoBI) {
			FormatoGeracaoBI castOther = (FormatoGeracaoBI) other;
			return this.getFormatoGeracaoBI().equals(castOther);
		}

		return false;
	}

	// Built from this row's own key, not from the format identifier that equals compares.
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Delegates to the format, so a link prints the same text as its FormatoGeracaoBI.
	public String toString() {
		return this.getFormatoGeracaoBI().toString();
	}

}
