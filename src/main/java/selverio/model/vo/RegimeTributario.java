/*
 * Maps the regime_tributario table as a JPA entity with a sequence-generated identifier, an
 * integer code, a description of up to 100 characters and a version timestamp. Identifier, code
 * and description are exposed to the query finder and every property to the dynamic reports.
 * Equality rests on the identifier, and instances print as their description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "regime_tributario")
@DinamycReportClass(name = "Regime Tributario")
public class RegimeTributario implements Serializable {

	private Long identificador;
	/**
	 * Starts at 0, so a new instance stores 0 in CODIGO unless the setter changes it.
	 */
	private Integer codigo = 0;
	private String descricao;
	private Timestamp dataAtualizacao;
	
	@Id
	@Column(name = "ID_REGIME_TRIBUTARIO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REGIME_TRIBUTARIO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Id. Regime Tributario")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "CODIGO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigo", name = "Código")})
	@DinamycReportMethods(name = "Codigo")
	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", length = 100)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descrição")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Only the identifier is compared, so two unsaved instances with null identifiers are equal
	 * and a saved one never equals an unsaved one.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof RegimeTributario)) return false;
		RegimeTributario castOther = (RegimeTributario) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Returns the raw description field, null when unset.
	 */
	@Override
	public String toString() {
		return descricao;
	}
	
	/**
	 * Version attribute for optimistic locking: the provider renews it on each update and rejects
	 * an update that carries an older value.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
}
