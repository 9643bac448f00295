/*
 * Maps tipo_pagamento, which holds a numeric code, a description, a TEF flag, an active flag and
 * the TipoBandeiraTEF rows that belong to it. The key has no generator, so callers must set
 * identificador before persisting. The list is owned through TipoBandeiraTEF.tipoPagamento and
 * cascades every operation, including orphan removal, from this side. Equality and hashing follow
 * the identifier, and toString shows the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "tipo_pagamento")
@DinamycReportClass(name = "Tipo de pagamento")
@QueryClassFinder(name = "Tipo de Pagamento")
public class TipoPagamento implements Serializable {

	private Long identificador;
	/**
	 * The defaults give new instances codigo 0, permiteTEF 0 and ativo 1, so the not-null codigo
	 * column is filled even when it is never set.
	 */
	private Short codigo = 0;
	private String descricao;
	private Timestamp dataAtualizacao;
	private Short permiteTEF = 0;
	private Short ativo = 1;
	private List<TipoBandeiraTEF> tipoBandeiraTEF = new ArrayList<TipoBandeiraTEF>();

	@Id
	@Column(name = "ID_tipo_pagamento", nullable = false)
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "codigo", nullable = false)
	@DinamycReportMethods(name = "Codigo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	public Short getCodigo() {
		return codigo;
	}

	public void setCodigo(Short codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", nullable = false, length = 50)
	@DinamycReportMethods(name = "Descrição")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Returns the raw description, which is null until set.
	 */
	public String toString() {
		return getDescricao();
	}

	public boolean equals(Object other) {
		if (!(other instanceof TipoPagamento))
			return false;
		// When either identifier is null the result falls back to reference identity, so an
		// unsaved instance equals only itself.
		if (this.getIdentificador() != null && ((TipoPagamento) other).getIdentificador() != null) {
			TipoPagamento castOther = (TipoPagamento) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * Uses only the identifier, consistent with equals once ids are set; every instance with a
	 * null id hashes to the same fixed value.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * The provider manages this as an optimistic-lock version and rewrites it on each update.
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

	/**
	 * Stored as a Short flag; the search label reads 0 as no and 1 as yes.
	 */
	@Column(name = "permite_tef")
	@DinamycReportMethods(name = "Permite TEF")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "permiteTEF", name = "Utiliza TEF (0-Não 1-Sim)") })
	public Short getPermiteTEF() {
		return permiteTEF;
	}

	public void setPermiteTEF(Short permiteTEF) {
		this.permiteTEF = permiteTEF;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * mappedBy makes TipoBandeiraTEF.tipoPagamento own the foreign key, so each added element must
	 * point back to this instance for the link to be saved. With delete-orphan, dropping an
	 * element from the list deletes its row on flush. Hibernate tracks this through the collection
	 * it loaded, so on a managed instance change the list in place rather than passing a new one
	 * to the setter.
	 */
	@OneToMany(mappedBy = "tipoPagamento", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Nota Propria")
	public List<TipoBandeiraTEF> getTipoBandeiraTEF() {
		return tipoBandeiraTEF;
	}

	public void setTipoBandeiraTEF(List<TipoBandeiraTEF> tipoBandeiraTEF) {
		this.tipoBandeiraTEF = tipoBandeiraTEF;
	}
}
