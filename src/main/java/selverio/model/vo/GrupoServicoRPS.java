/*
 * Maps a service group record holding a service code, a tax code, two descriptions and municipal
 * and federal tax rates. The rates start at zero, so they satisfy their non-null columns even if
 * they are never set. A timestamp version column gives optimistic locking on updates, and equality
 * rests only on identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
@Table(name = "GRUPO_SERVICO_RPS")
@QueryClassFinder(name = "GrupoServicoRps")
@DinamycReportClass(name = "Grupo de servicos rps")
public class GrupoServicoRPS implements Serializable {

	/**
	 * Starts at 0 rather than null, so new instances compare equal to each other and all hash to
	 * 629 (17*37 + 0) until an id is assigned.
	 */
	private Long identificador = 0L;
	private String codigoServico;
	private String codigoTributos;
	private String descricao;
	private Timestamp dataAtualizacao;

	private Double taxaMunicipal = 0d;
	private Double taxaFederal = 0d;
	private String descricaoServico;

	@Id
	@Column(name = "ID_GRUPO_SERVICO_RPS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_SERVICO_RPS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "CODIGO_SERVICO", length = 9)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoServico", name = "Código") })
	@DinamycReportMethods(name = "Codigo do Serviço")
	public String getCodigoServico() {
		return codigoServico;
	}

	public void setCodigoServico(String codigoServico) {
		this.codigoServico = codigoServico;
	}

	@Column(name = "CODIGO_TRIBUTOS", length = 20)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoTributos", name = "Código dos Tributos") })
	@DinamycReportMethods(name = "Código dos tributos")
	public String getCodigoTributos() {
		return codigoTributos;
	}

	public void setCodigoTributos(String codigoTributos) {
		this.codigoTributos = codigoTributos;
	}

	@Column(name = "DESCRICAO", length = 500)
	@DinamycReportMethods(name = "Descricao Tributos")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * As the version property, this timestamp is set by Hibernate on insert and update and checked
	 * in the update's WHERE clause. If another transaction changed the row first, the update fails
	 * with an optimistic locking exception, so callers are not meant to set it.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data de atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The column is non-null, and the 0d default on the field lets a new entity be inserted
	 * without setting the rate.
	 */
	@Column(name = "TAXA_MUNICIPAL", precision = 4, scale = 15, nullable = false)
	@DinamycReportMethods(name = "taxa municipal")
	public Double getTaxaMunicipal() {
		return taxaMunicipal;
	}

	public void setTaxaMunicipal(Double taxaMunicipal) {
		this.taxaMunicipal = taxaMunicipal;
	}

	@Column(name = "TAXA_FEDERAL", precision = 4, scale = 15, nullable = false)
	@DinamycReportMethods(name = "taxa federal")
	public Double getTaxaFederal() {
		return taxaFederal;
	}

	public void setTaxaFederal(Double taxaFederal) {
		this.taxaFederal = taxaFederal;
	}

	@Column(name = "DESCRICAO_SERVICO", length = 500)
	@DinamycReportMethods(name = "Descricao Servico")
	public String getDescricaoServico() {
		return descricaoServico;
	}

	public void setDescricaoServico(String descricaoServico) {
		this.descricaoServico = descricaoServico;
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof GrupoServicoRPS)) {
			return false;
		}
		GrupoServicoRPS castOther = (GrupoServicoRPS) obj;
		// Ids are compared through the getters, so a lazy proxy passed as obj is compared by its
		// id and not by an unset field.
		return new EqualsBuilder().append(castOther.getIdentificador(), this.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Reads the field rather than the getter: for id 7 the result is 629 + 7 = 636.
		return new HashCodeBuilder().append(identificador).toHashCode();
	}

	@Override
	public String toString() {
		// Through string concatenation, either part prints as "null" when unset. Code "0101" with
		// description "Consultoria" gives "0101 - Consultoria".
		return codigoServico + " - " + descricao;
	}
}
