/*
 * Maps SITUACAO_COTACAO_VENDAS as a JPA entity whose description is unique at table level, with a
 * short type code, a required registration date and a version timestamp. The annotations sit on
 * the getters, so the provider reads and writes through the accessors. equals first accepts
 * identity and then refuses any argument without an id, so an unsaved instance matches only
 * itself. hashCode still uses the possibly null id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "SITUACAO_COTACAO_VENDAS", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_SITUACAO_COTACAO_VENDAS", columnNames = {"DESCRICAO" }) })
@DinamycReportClass(name = "Situacao Cotacao Vendas")
public class SituacaoCotacaoVendas implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Short tipoCotacao;
	private String descricao;

	// Defaults tipoCotacao to 0 so new instances start with a type value rather than null, even
	// though the column itself allows null.
	public SituacaoCotacaoVendas() {
		super();
		tipoCotacao = 0;
	}

	@Id
	@Column(name = "ID_SITUACAO_COTACAO_VENDAS")
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_SITUACAO_COTACAO_VENDAS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field="identificador", name="Identificador")})
	@DinamycReportMethods(name = "Id. Situacao Cotacao Vendas")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long idSituacaoCotacaoVendas) {
		this.identificador = idSituacaoCotacaoVendas;
	}

	// Stored as a date without time of day. The column is non-null, so this must be set before
	// insert.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false, length = 50)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(final Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Optimistic-lock version. The provider sets it on insert and compares and replaces it on each
	// update, rejecting writes from a stale copy.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(final Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Holds up to 120 characters and is unique across the table through
	// UNQ1_SITUACAO_COTACAO_VENDAS, so a duplicate description fails at the database.
	@Column(name = "DESCRICAO", length = 120)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field="descricao", name="Descrição")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		return descricao;
	}

	// An unsaved argument is equal only to itself, and an unsaved receiver compared with a
	// saved argument still goes through the id comparison and returns false there too.
	@Override
	public boolean equals(final Object other) {
		// Checked first so that an instance equals itself even while its id is still null, which
		// the later null check would otherwise reject.
		if (this == other)
			return true;
		if (!(other instanceof SituacaoCotacaoVendas))
			return false;
		final SituacaoCotacaoVendas castOther = (SituacaoCotacaoVendas) other;
		if (castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id hashes to 629 under the commons-lang defaults, and an id of 12 gives 629+12 =
		// 641.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "tipo_cotacao")
	@DinamycReportMethods(name = "Tipo Cotacao(cancelada, ativa, etc)")
	public Short getTipoCotacao() {
		return tipoCotacao;
	}

	public void setTipoCotacao(Short tipoCotacao) {
		this.tipoCotacao = tipoCotacao;
	}

}
