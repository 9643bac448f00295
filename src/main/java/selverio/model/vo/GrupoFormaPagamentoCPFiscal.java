/*
 * Maps a named group of fiscal-receipt payment forms that is linked to one TipoPagamento. It has
 * two child lists: FormasPagCupomFiscal entries and per-company
 * GrupoFormaPagamentoCPFiscalEmpresas rows. The two lists cascade differently, so deleting a group
 * deletes its company rows but is not cascaded to its payment forms. A version timestamp guards
 * against concurrent edits, and ativo flags whether the group is active.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "grupo_forma_pag_cp_fiscal")
@QueryClassFinder(name = "Grupo Forma Pagamento - Cupom Fiscal")
@DinamycReportClass(name = "Grupo Forma Pagamento - Cupom Fiscal")
public class GrupoFormaPagamentoCPFiscal implements Serializable {

	private Long identificador;
	private List<FormasPagCupomFiscal> formaPagCupomFiscal = new ArrayList<FormasPagCupomFiscal>();
	private String descricao;
	private TipoPagamento tipoPagamento;
    private Date dataCadastro;
    private java.sql.Timestamp dataAtualizacao;
    /**
     * New groups start active. The query label on getAtivo describes 1 as yes and 0 as no.
     */
    private Short ativo = 1;	
	private List<GrupoFormaPagamentoCPFiscalEmpresas> cpFiscalEmpresas = new ArrayList<GrupoFormaPagamentoCPFiscalEmpresas>();
	
	@Id
	@Column(name = "ID_grupo_forma_pag_cp_fiscal", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_grupo_forma_pag_cp_fiscal")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The cascade covers persist, merge and save-update only. New or changed payment forms are
	 * saved with the group, but neither removing one from this list nor deleting the group deletes
	 * it. The link is written from each FormasPagCupomFiscal's grupoFormaPagamentoCPFiscal
	 * property.
	 */
	@OneToMany(mappedBy = "grupoFormaPagamentoCPFiscal")
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE})
	@DinamycReportMethods(name = "Formas de pagamento Cupom Fiscal")
	public List<FormasPagCupomFiscal> getFormaPagCupomFiscal() {
		return formaPagCupomFiscal;
	}

	public void setFormaPagCupomFiscal(List<FormasPagCupomFiscal> formaPagCupomFiscal) {
		this.formaPagCupomFiscal = formaPagCupomFiscal;
	}


	@Column(name = "descricao", length = 250)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * The default ManyToOne fetch loads the TipoPagamento eagerly with the group.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tipo_pagamento")
	@DinamycReportMethods(name = "Tipo de pagamento")
	@ForeignKey(name = "FK_GRUPO_FORMA_PAG_CP_FISCAL_TP")
	public TipoPagamento getTipoPagamento() {
		return tipoPagamento;
	}

	public void setTipoPagamento(TipoPagamento tipoPagamento) {
		this.tipoPagamento = tipoPagamento;
	}
		
	/**
	 * Equality and hash use only identificador, so unsaved groups with null ids all compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GrupoFormaPagamentoCPFiscal))
			return false;
		GrupoFormaPagamentoCPFiscal castOther = (GrupoFormaPagamentoCPFiscal) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Returns descricao unchanged, which is null while no description is set.
	 */
	@Override
	public String toString() {
		return descricao;
	}

	/**
	 * Only the date part is kept in data_cadastro.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
    @Version
    @Column(name = "data_atualizacao", nullable = true, insertable = true, updatable = true)
	public java.sql.Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(java.sql.Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name = "ativo")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "ativo", name = "ativo(1-sim/0-não)")})
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * Unlike formaPagCupomFiscal, this list cascades every operation and removes orphans, so
	 * dropping an element deletes that company row on flush. Each element must point back here
	 * through setGrupoFormaPagamentoCPFiscal.
	 */
	@OneToMany(mappedBy="grupoFormaPagamentoCPFiscal", fetch=FetchType.LAZY)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Cupom FIscal Empresas")
	public List<GrupoFormaPagamentoCPFiscalEmpresas> getCpFiscalEmpresas() {
		return cpFiscalEmpresas;
	}

	public void setCpFiscalEmpresas(List<GrupoFormaPagamentoCPFiscalEmpresas> cpFiscalEmpresas) {
		this.cpFiscalEmpresas = cpFiscalEmpresas;
	}

}
