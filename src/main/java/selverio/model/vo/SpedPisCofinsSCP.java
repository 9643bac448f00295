/*
 * Maps SPED_PIS_COFINS_SCP to a JPA entity that records an SCP under a parent SpedPisCofins. It
 * holds a lazy link to the parent plus three text columns for a CNPJ, a description and
 * complementary information. Property access applies because @Id is on a getter, so the provider
 * goes through these accessors. As in the sibling entities, equals, hashCode and toString depend
 * solely on identificador.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SPED_PIS_COFINS_SCP.
 */
@Entity
@Table(name = "SPED_PIS_COFINS_SCP")
@QueryClassFinder(name = "Sped Pis Cofins SCP")
@DinamycReportClass(name = "Sped Pis Cofins SCP")
public class SpedPisCofinsSCP implements Serializable {

	private Long identificador;
	private SpedPisCofins spedPisCofins;
	private String cnpjSCP;
	private String descricaoSCP;
	private String informacaoComplementar;

	/**
	 * Drawn from GEN_SPED_PIS_COFINS_SCP on persist, and null until then.
	 */
	@Id
	@Column(name = "ID_SPED_PIS_COFINS_SCP")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_PIS_COFINS_SCP")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Many records may point at the same parent through ID_SPED_PIS_COFINS. The lazy proxy needs
	 * an open session before its fields are read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_PIS_COFINS")
	@ForeignKey(name = "FK_SPE_PIS_COF_SCP_SPED_PIS_COF")
	@DinamycReportMethods(name = "Sped Pis Cofins")
	public SpedPisCofins getSpedPisCofins() {
		return spedPisCofins;
	}

	public void setSpedPisCofins(SpedPisCofins spedPisCofins) {
		this.spedPisCofins = spedPisCofins;
	}

	/**
	 * Length 14 is only a column definition. The setter neither checks length nor strips
	 * punctuation, so any size limit is applied, if at all, by the database.
	 */
	@Column(name = "CNPJ_SCP", length = 14)
	@DinamycReportMethods(name = "Cnpj SCP")
	public String getCnpjSCP() {
		return cnpjSCP;
	}

	public void setCnpjSCP(String cnpjSCP) {
		this.cnpjSCP = cnpjSCP;
	}

	/**
	 * Limited to 200 characters in the column definition. No trimming or validation happens in
	 * this class.
	 */
	@Column(name = "DESCRICAO_SCP", length = 200)
	@DinamycReportMethods(name = "Descricao SCP")
	public String getDescricaoSCP() {
		return descricaoSCP;
	}

	public void setDescricaoSCP(String descricaoSCP) {
		this.descricaoSCP = descricaoSCP;
	}

	/**
	 * Same rule as the description, with a 500 character limit.
	 */
	@Column(name = "INFORMACAO_COMPLEMENTAR", length = 500)
	@DinamycReportMethods(name = "Informacao Complementar")
	public String getInformacaoComplementar() {
		return informacaoComplementar;
	}

	public void setInformacaoComplementar(String informacaoComplementar) {
		this.informacaoComplementar = informacaoComplementar;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// Identity is checked first, then the id. Distinct instances are equal only when the other
		// carries a non-null identificador matching this one.
		if (this == other) {
			return true;
		}
		if (!(other instanceof SpedPisCofinsSCP)) {
			return false;
		}
		SpedPisCofinsSCP castOther = (SpedPisCofinsSCP) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash uses only identificador, matching equals, and it changes when the id is first
		// assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
