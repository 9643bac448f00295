/*
 * Maps parametrizacao_ctb_req, a header record that ties a NaturezaRequisicao and a GrupoEmpresa
 * to a PlanoConta and a PlanoContaGerencial, with a description and a creation date. It owns two
 * child lists, of ParametrizacaoCtbProduto and ParametrizacaoCtbSubEspecie rows. Each list is
 * mapped back through the child's parametrizacaoCtbRequisicao property, and Hibernate cascades
 * every operation to it. A version timestamp guards concurrent updates, and equality follows the
 * generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "parametrizacao_ctb_req")
@QueryClassFinder(name = "Parametrizacao Contabil Requisicao")
@DinamycReportClass(name = "Parametrizacao Contabil Requisicao")
public class ParametrizacaoCtbRequisicao implements Serializable {

	private Long identificador;
	private NaturezaRequisicao naturezaRequisicao;
	private GrupoEmpresa grupoEmpresa;
	private PlanoContaGerencial planoCtbGerencial;
	private PlanoConta planoConta;
	private Date dataCadastro;
	private String descricao;
	private Timestamp dataAtualizacao;
	/**
	 * Both lists start empty rather than null, so callers can add children to a new instance
	 * without a null check.
	 */
	private List<ParametrizacaoCtbProduto> parametrizacaoCtbProduto = new ArrayList<ParametrizacaoCtbProduto>();
	private List<ParametrizacaoCtbSubEspecie> parametrizacaoCtbEspecie = new ArrayList<ParametrizacaoCtbSubEspecie>();

	/**
	 * Property access applies here too, and the id comes from sequence GEN_parametrizacao_ctb_req
	 * on persist.
	 */
	@Id
	@Column(name = "ID_PARAMETRIZACAO_CTB_REQ", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_parametrizacao_ctb_req")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The account link is lazy and not nullable, so it must be set before flush. The finder
	 * entries expose the linked account's reduzida, codigo and descricao as searchable paths.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA", nullable = false)
	@DinamycReportMethods(name = "Plano Conta")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "planoConta.reduzida", name = "Reduzida Plano Conta"), 
								  @QueryFieldFinder(field = "planoConta.codigo", name = "Código Plano Conta"),
								  @QueryFieldFinder(field = "planoConta.descricao", name = "Descrição Plano Conta") })
	@ForeignKey(name = "FK_PARAM_CTB_REQ_PLANO_CONTA")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	/**
	 * The managerial account link follows the same rules, lazy and mandatory, and exposes its
	 * codigo and descricao for searching.
	 */
	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CTB_GERENCIAL", nullable = false)
	@DinamycReportMethods(name = "Plano Ctb Gerencial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "planoCtbGerencial.codigo", name = "Codigo Conta Gerencial"), 
								  @QueryFieldFinder(field = "planoCtbGerencial.descricao", name = "Descricao Conta Gerencial") })
	@ForeignKey(name = "FK_PARAM_CTB_REQ_CTB_GERENCIAL")
	public PlanoContaGerencial getPlanoCtbGerencial() {
		return planoCtbGerencial;
	}

	public void setPlanoCtbGerencial(PlanoContaGerencial planoCtbGerencial) {
		this.planoCtbGerencial = planoCtbGerencial;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time part of the Date is dropped when
	 * stored.
	 */
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * This join column is nullable and uses the default eager fetch, unlike the lazy account links
	 * above.
	 */
	@ManyToOne
	@JoinColumn(name = "id_natureza_requisicao")
	@DinamycReportMethods(name = "Natureza Requisicao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "naturezaRequisicao.descricao", name = "Natureza Requisição") })
	@ForeignKey(name = "FK_PARAM_CTB_REQ_REQUISICAO")
	public NaturezaRequisicao getNaturezaRequisicao() {
		return naturezaRequisicao;
	}

	public void setNaturezaRequisicao(NaturezaRequisicao naturezaRequisicao) {
		this.naturezaRequisicao = naturezaRequisicao;
	}

	@ManyToOne
	@JoinColumn(name = "id_grupo_empresa")
	@DinamycReportMethods(name = "Grupo Empresa")
	@ForeignKey(name = "FK_PARAM_CTB_REQ_GR_EMPRESA")
	public GrupoEmpresa getGrupoEmpresa() {
		return grupoEmpresa;
	}

	public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
		this.grupoEmpresa = grupoEmpresa;
	}

	/**
	 * This is the inverse side, so list contents alone write no foreign key; each child also needs
	 * setParametrizacaoCtbRequisicao(this). CascadeType.ALL saves, updates and deletes children
	 * with the parent. DELETE_ORPHAN deletes a child that is removed from this list.
	 */
	@OneToMany(mappedBy = "parametrizacaoCtbRequisicao")
	@DinamycReportMethods(name = "Parametrizacao Contabil do Produto")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public List<ParametrizacaoCtbProduto> getParametrizacaoCtbProduto() {
		return parametrizacaoCtbProduto;
	}

	public void setParametrizacaoCtbProduto(List<ParametrizacaoCtbProduto> parametrizacaoCtbProduto) {
		this.parametrizacaoCtbProduto = parametrizacaoCtbProduto;
	}

	/**
	 * Identity follows the identifier when both sides have one. Otherwise only the same reference
	 * is equal, so two unsaved instances never match.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ParametrizacaoCtbRequisicao))
			return false;
		ParametrizacaoCtbRequisicao castOther = (ParametrizacaoCtbRequisicao) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return super.equals(other);
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash depends on the identifier alone and changes when a new instance gets its id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * For example, id 12 with descricao "Compras" gives "12 - Compras". An unsaved instance
	 * without a description gives "null - null".
	 */
	@Override
	public String toString() {
		return identificador+" - "+getDescricao();
	}

	/**
	 * Stored in DESCRICAO, which holds up to 300 characters and may be null.
	 */
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 300)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * The sub-species children follow the same rules as the product list. The link is written from
	 * each child's reference, and cascade plus orphan removal apply.
	 */
	@OneToMany(mappedBy = "parametrizacaoCtbRequisicao")
	@DinamycReportMethods(name = "Parametrizacao Contabil do Produto")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public List<ParametrizacaoCtbSubEspecie> getParametrizacaoCtbEspecie() {
		return parametrizacaoCtbEspecie;
	}

	public void setParametrizacaoCtbEspecie(List<ParametrizacaoCtbSubEspecie> parametrizacaoCtbEspecie) {
		this.parametrizacaoCtbEspecie = parametrizacaoCtbEspecie;
	}

}
