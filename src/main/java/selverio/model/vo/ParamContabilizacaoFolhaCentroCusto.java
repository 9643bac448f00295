/*
 * Maps a link row in param_cont_folha_centro_custo that joins a ParametrizacaoContabilizacaoFolha
 * to a CentroCusto, each held as a lazily loaded many-to-one. Ids come from the GEN_PARAM_FOLHA_CC
 * sequence when the row is persisted. Equality compares ids directly, with no fallback to object
 * identity.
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
@Table(name = "param_cont_folha_centro_custo")
@QueryClassFinder(name = "Parametrizao Centro Custo Folha")
@DinamycReportClass(name = "Parametrizao Centro Custo Folha")
public class ParamContabilizacaoFolhaCentroCusto implements Serializable{

	private Long identificador;
	private ParametrizacaoContabilizacaoFolha parametrizacaoFolha;
	private CentroCusto centroCusto;

	/**
	 * unique and nullable=false describe the key column to the schema. On the Java side the id
	 * still stays null until persist.
	 */
	@Id
	@Column(name = "ID_PARAM_FOLHA_CC", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAM_FOLHA_CC")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field="identificador", name="Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * id_parametrizacao_folha is written from this reference. Because of lazy loading, the
	 * referenced parameterization is read only when its fields are first used.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ParametrizacaoContabilizacaoFolha.class)
	@JoinColumn(name = "id_parametrizacao_folha")
	@DinamycReportMethods(name = "Parametrizacao Folha")
	@ForeignKey(name = "FK_PARAM_CONT_FOLHA_CENTRO_CUST")
	public ParametrizacaoContabilizacaoFolha getParametrizacaoFolha() {
		return parametrizacaoFolha;
	}

	public void setParametrizacaoFolha(ParametrizacaoContabilizacaoFolha parametrizacaoFolha) {
		this.parametrizacaoFolha = parametrizacaoFolha;
	}
	
	/**
	 * Stored in id_centro_custo. The cost center is fetched on first access, so that access needs
	 * an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = "Centro Custo")
	@ForeignKey(name = "FK_PARAM_CONT_FOLHA_CC_CUST")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@Override
	public boolean equals(Object other) {
		// Null and other types fail instanceof and return false.
		if (!(other instanceof ParamContabilizacaoFolhaCentroCusto)) {
			return false;
		}
		ParamContabilizacaoFolhaCentroCusto castOther = (ParamContabilizacaoFolhaCentroCusto) other;
		// EqualsBuilder treats two null ids as equal, so any two unsaved instances compare equal,
		// and they also share the null-id hash. Once saved, instances with the same id are equal.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	
	@Override
	public int hashCode() {
		// Built from the id alone so that it stays consistent with equals: equal ids give equal
		// hashes.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
