/*
 * Maps rows of SITUACAO_ITEM_PEDIDO: a sequence-generated identifier, a description that must be
 * unique across the table, a registration date, a version timestamp, a tempoRealceMinutos count
 * and the list of SituacaoItemPedGrupo link rows. The link list is the inverse side of
 * SituacaoItemPedGrupo.situacaoItemPedido. Every operation cascades to those rows, and a row
 * dropped from the list is deleted. Equality and hashing go by the identifier, and toString
 * returns the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "SITUACAO_ITEM_PEDIDO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_SITUACAO_ITEM_PEDIDO", columnNames = { "DESCRICAO" }) })
@DinamycReportClass(name = "Situacao Item Pedidos")
public class SituacaoItemPedido  implements Serializable {
	
	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	// Starts as an empty list, so links can be added to a new instance without a null check.
	private List<SituacaoItemPedGrupo> gruposUsuarios = new ArrayList<SituacaoItemPedGrupo>();
	// Defaults to 0, so an unset value is stored as 0 rather than null.
	private Integer tempoRealceMinutos = 0;

	@Id
	@Column(name = "ID_SITUACAO_ITEM_PEDIDO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SITUACAO_ITEM_PEDIDO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Situacao Pedidos")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "descricao", length = 300)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	// TemporalType.DATE keeps only the day, so any time part set on dataCadastro is not stored.
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(final Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// @Version makes this timestamp the optimistic-lock value. The provider sets it on each update
	// and rejects an update from an instance that holds an older value.
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")	
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(final Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	// Cascade ALL carries save, update and delete to each link row, and DELETE_ORPHAN deletes a
	// row removed from this list. Because mappedBy makes the link row own the key, each added row
	// also needs setSituacaoItemPedido(this).
	@OneToMany(mappedBy = "situacaoItemPedido")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Grupos de usuarios")
	public List<SituacaoItemPedGrupo> getGruposUsuarios() {
		return gruposUsuarios;
	}

	public void setGruposUsuarios(List<SituacaoItemPedGrupo> gruposUsuarios) {
		this.gruposUsuarios = gruposUsuarios;
	}
	
	@Override
	public String toString() {
		return this.descricao;
	}
	
	@Override
	public boolean equals(final Object other) {
		if (this == other)
			return true;
		if (!(other instanceof SituacaoItemPedido))
			return false;
		SituacaoItemPedido castOther = (SituacaoItemPedido) other;
		// An unsaved argument is equal only to the same instance, so an unsaved instance put in a
		// list can still be found by contains or remove.
		if (castOther.getIdentificador() == null)
			return false;
		// Reached only when the argument has an identifier. For example, ids 7 and 7 give true,
		// while a null identifier on this instance against 7 gives false.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	@Override
	public int hashCode() {
		// The hash uses only the identifier, so it changes when an unsaved instance first gets
		// one. Keep the identifier fixed while the instance sits in a hash-based collection.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Column(name = "tempo_realce_minutos")
	@DinamycReportMethods(name = "Tempo realce minutos")
	public Integer getTempoRealceMinutos() {
		return tempoRealceMinutos;
	}

	public void setTempoRealceMinutos(Integer tempoRealceMinutos) {
		this.tempoRealceMinutos = tempoRealceMinutos;
	}
}
