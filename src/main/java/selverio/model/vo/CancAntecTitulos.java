/*
 * Maps a cancellation of early-settled titles to canc_antec_titulos, with JPA annotations on the
 * getters. A cancellation owns two child lists: the BaixaTituloAntecipado records being cancelled
 * and the Titulo records produced for return. Each child links back through a cancAntecTitulos
 * property that holds the foreign key. Company, user, payment condition, person and both account
 * references are required lazy links, and dataCadastro, dataDevolucao and pagRec are required
 * columns, so all must be set before a flush. Equality uses the identifier only when both sides
 * have one.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "canc_antec_titulos")
@DinamycReportClass(name = "Cancelamento Antecipacao Titulos")
public class CancAntecTitulos implements Serializable {
	
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Usuario usuario;
	private List<BaixaTituloAntecipado> baixaTitAntCanc;
	private List<Titulo> titulosDevolver;
	private CondicoesPagamento condicaoPagamento;
	private String observacao;
	private Date dataDevolucao;
	private Short pagRec;
	private Pessoa pessoa;
	private String parcelas;
	private PlanoConta planoContaDest;
	private PlanoContaGerencial planoContaGer;
	
	/**
	 * The empty lists let callers add children at once, and pagRec starts at 0 to satisfy its
	 * non-null column. The required dates and references stay null until the caller sets them.
	 */
	public CancAntecTitulos(){
		baixaTitAntCanc = new ArrayList<BaixaTituloAntecipado>();
		titulosDevolver = new ArrayList<Titulo>();
		pagRec = 0;
	}
	
	/**
	 * Null until Hibernate takes a value from the GEN_canc_antec_titulos sequence on persist.
	 */
	@Id
	@Column(name = "ID_canc_antec_titulos", nullable = false,unique=true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_canc_antec_titulos")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This column is required and stores only the day. The constructor does not fill it, so a
	 * record saved without it is rejected.
	 */
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Acts as the optimistic-lock version, so Hibernate stamps each update and rejects an update
	 * made from an entity holding a stale value.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

    @ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa", nullable = false)    
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_canc_antec_tit_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario",nullable=false)
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_canc_antec_tit_usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * The persistent property name comes from this getter, baixaTituloAntCanc, not from the field
	 * name baixaTitAntCanc, so queries must use the getter's form. OneToMany loads lazily by
	 * default. Cascade ALL with DELETE_ORPHAN saves the children with this record and deletes any
	 * that are removed from the list, so edit the loaded list in place.
	 */
	@OneToMany(mappedBy = "cancAntecTitulos")
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Titulos antecipados a serem cancelados")
	public List<BaixaTituloAntecipado> getBaixaTituloAntCanc() {
		return baixaTitAntCanc;
	}

	public void setBaixaTituloAntCanc(
			List<BaixaTituloAntecipado> baixaTitAntCanc) {
		this.baixaTitAntCanc = baixaTitAntCanc;
	}

	/**
	 * Follows the same cascade and orphan rules as the cancelled list. Each Titulo must have its
	 * cancAntecTitulos set to this record before its foreign key is written.
	 */
	@OneToMany(mappedBy = "cancAntecTitulos")
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Titulos gerados")	
	public List<Titulo> getTitulosDevolver() {
		return titulosDevolver;
	}

	public void setTitulosDevolver(List<Titulo> titulosDevolver) {
		this.titulosDevolver = titulosDevolver;
	}

	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_condicoes_pagamento",nullable=false)
	@DinamycReportMethods(name = "Condicoes Pagamento")
	@ForeignKey(name = "FK_canc_antec_tit_cond_pag")
	public CondicoesPagamento getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(CondicoesPagamento condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	@Column(name = "observacao")
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	@Column(name = "data_devolucao",nullable=false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Devolucao")
	public Date getDataDevolucao() {
		return dataDevolucao;
	}

	public void setDataDevolucao(Date dataDevolucao) {
		this.dataDevolucao = dataDevolucao;
	}

	/**
	 * String concatenation turns a null part into the text null. For example, id 12 with no
	 * observation gives 12-null, and an unsaved record with observation x gives null-x.
	 */
	public String toString(){
		return getIdentificador() + "-" + getObservacao();
	}
	
	/**
	 * When both identifiers are present, they alone decide equality. Otherwise the check falls
	 * back to Object identity, so an unsaved record equals only itself.
	 */
	public boolean equals(Object other) {
		if(!(other instanceof CancAntecTitulos)) return false;
		if((this.getIdentificador()!=null) &&(((CancAntecTitulos)other).getIdentificador()!=null)){
			CancAntecTitulos castOther = (CancAntecTitulos) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}
	
	/**
	 * Hashes the identifier even when equals has fallen back to identity. Every null id gives 629,
	 * which still agrees with equals because only identical objects match then.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name="pag_rec",nullable=false)
	@DinamycReportMethods(name = "Pagamento/Recebimento")
	public Short getPagRec() {
		return pagRec;
	}

	public void setPagRec(Short pagRec) {
		this.pagRec = pagRec;
	}
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_pessoa",nullable=false)
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_canc_antec_tit_pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * No length is given, so the provider's default string length applies to this column.
	 */
	@Column(name = "parcelas")
	@DinamycReportMethods(name = "Parcelas")
	public String getParcelas() {
		return parcelas;
	}

	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}

	/**
	 * Both account references are declared non-null, so a cancellation missing either one fails
	 * when it is flushed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pc_contabil", nullable = false)
	@DinamycReportMethods(name = "Plano Conta Contabil")
	@ForeignKey(name = "FK_canc_antec_tit_pc_cont")
	public PlanoConta getPlanoContaDest() {
		return planoContaDest;
	}

	public void setPlanoContaDest(PlanoConta planoContaDest) {
		this.planoContaDest = planoContaDest;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pc_gerencial", nullable = false)
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name = "FK_canc_antec_tit_pc_ger")
	public PlanoContaGerencial getPlanoContaGer() {
		return planoContaGer;
	}

	public void setPlanoContaGer(PlanoContaGerencial planoContaGer) {
		this.planoContaGer = planoContaGer;
	}
}
